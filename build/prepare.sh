#!/usr/bin/env bash
# Build steps that Maven has no plugin for here: the classes of each AAR onto the class path, the
# app's and the AARs' resources linked by aapt into R.java and the resource package Robolectric
# loads, and the native parser library of stubs/native.
# Usage (run by Maven): build/prepare.sh <framework-res.apk> <java.home> <build directory>
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
javahome=$2
t=$3
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/native"
res=()
pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null
  if [ -d "$dir/res" ]; then
    # this aapt reads ids only in their long form
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\)/<item type="id" name=\1/g' {} +
    res+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"
gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" \
  -o "$t/native/libXVRViewProtocol.so" stubs/native/XVRViewProtocol.c
