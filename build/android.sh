#!/usr/bin/env bash
# Run by the build before javac: puts the AARs' classes on the class path, makes R with aapt from the
# app's and the AARs' resources, writes Robolectric's test config and builds the engine's native
# library stand-in (stubs/libgame.c).  Arguments: the build directory, framework-res.apk.
set -euo pipefail
T=$1 FRAMEWORK=$2
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/native" "$T/test-classes/com/android/tools"
res=() pkgs=(com.zennora.kukool.fish)
for a in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  if [ ! -f "$d/.unpacked" ]; then
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I "$FRAMEWORK" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fingertip.heyu
CONF
gcc -shared -fPIC -o "$T/native/libgame.so" stubs/libgame.c
