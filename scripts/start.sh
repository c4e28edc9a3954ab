#!/usr/bin/env bash
# Starts the stand-in servers and the app under Robolectric, driven by keys read from standard input
# (see README). Usage: scripts/start.sh [--png DIR]
set -euo pipefail
cd "$(dirname "$0")/.."
build=${BUILD_DIR:-$PWD/target}
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$build/test-classpath.txt" \
  -Dbuild.dir="$build" >&2 </dev/null
aars=$(ls "$build"/aars/*/classes.jar | tr '\n' ':')
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "$build/test-classes:$build/classes:$aars$(cat "$build/test-classpath.txt")" \
  com.talrera.launcher.RemoteLauncher "$@"
