#!/usr/bin/env bash
# Unzips the AARs that Maven copied into target/aar, puts their classes on the class path and runs
# Debian's aapt over the app's and the libraries' resources: R for every package, and the resource
# APK that Robolectric reads. Run by exec-maven-plugin from the project's root.
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
shopt -s nullglob
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(); pkgs=(jp.welrano.app.livechatapp); assets=()
for a in $T/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [[ $a == $T/aar/test/* ]]; then out=$T/test-classes; else out=$T/classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d $out; done
  if [[ $out == $T/classes ]]; then
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then assets+=(-A "$d/assets"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"); fi
  fi
done
if [ -d src/main/assets ]; then assets=(-A src/main/assets "${assets[@]}"); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FW" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS
