#!/usr/bin/env bash
# Writes R.java for the app and for every library package whose R is read at run time, and the
# resource package (app.ap_, with the app's assets) that Robolectric loads; first unpacks the AARs that the build copied. Called by the build: aapt.sh <build dir> <framework-res.apk>
set -euo pipefail
here=$(cd "$(dirname "$0")/.." && pwd)
out=$1; framework=$2
gen=$out/generated-sources/r
for f in "$out"/aars/*.aar; do
  d=${f%.aar}
  if [ ! -f "$d/classes.jar" ] || [ "$f" -nt "$d/classes.jar" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f"); fi
done
rm -rf "$gen"; mkdir -p "$gen"
args=(-S "$here/src/main/res")
packages=(com.talrera.common org.litepal com.hyphenate.helpdesk)
for aar in "$out"/aars/*/; do
  case $aar in */androidx-*) continue;; esac
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ] && [ -d "$aar/res" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$here/src/main/AndroidManifest.xml" -A "$here/src/main/assets" "${args[@]}" \
  -I "$framework" -J "$gen" -F "$out/app.ap_" --extra-packages "$extra"
