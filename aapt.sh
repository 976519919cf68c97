#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied on the class path, and has aapt make R for the
# app and for each library package.
set -e
t=$PWD/target
for kind in aar aar-test; do
  out=$t/classes; [ $kind = aar-test ] && out=$t/test-classes
  mkdir -p "$out"
  for a in "$t"/$kind/*.aar; do
    n=$(basename "$a" .aar)
    [ $kind = aar-test ] && [ -e "$t/aar/$n.aar" ] && continue
    d=$t/unpacked/$n
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j")
    done
    [ $kind = aar ] && [ -d "$d/res" ] && res+=(-S "$d/res")
    [ $kind = aar ] && pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"):
  done
  rm -rf "$out/META-INF"
done
mkdir -p "$t/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "${pkgs%:}" -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
