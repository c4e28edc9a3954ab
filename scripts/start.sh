#!/usr/bin/env bash
# Starts the stand-in servers and the app under Robolectric, driven by keys read from standard input
# (see README). Usage: scripts/start.sh [--png DIR] [-Dtalrera.http.port=N -Dtalrera.im.port=M]
# Given the address settings (-D..., as another session prints them), it joins that session's stand-ins
# and reuses its build rather than building under it.
set -euo pipefail
cd "$(dirname "$0")/.."
build=${BUILD_DIR:-$PWD/target}
props=(); args=()
for a in "$@"; do case $a in -D*) props+=("$a");; *) args+=("$a");; esac; done
if [ ${#props[@]} -eq 0 ] || [ ! -f "$build/test-classpath.txt" ]; then
  mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$build/test-classpath.txt" \
    -Dbuild.dir="$build" >&2 </dev/null
fi
aars=$(ls "$build"/aars/*/classes.jar | tr '\n' ':')
exec java "${props[@]}" -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "$build/test-classes:$build/classes:$aars$(cat "$build/test-classpath.txt")" \
  com.talrera.launcher.RemoteLauncher "${args[@]}"
