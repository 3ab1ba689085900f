#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes go to
# target/classes), runs Debian's aapt over src/main/res and the AARs' res to make R and a resource
# apk, and writes the test_config.properties through which Robolectric finds the app.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-unpacked
RES_ARGS=()
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $T/classes -x "META-INF/*" 2>/dev/null || true
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I $FW -F $T/resources.ap_ ${EXTRA:+--extra-packages $EXTRA}
ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ROOT/$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=lyrical.fullscreen.lyricalvideostatusmaker
PROPS
