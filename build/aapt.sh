#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AndroidX AARs that Maven copied into $1,
# puts their classes into target/classes, and compiles src/main/res with their res/ folders by
# Debian's aapt into R sources (target/generated-sources/r) and the resource apk Robolectric reads.
set -euo pipefail
aars=$1
gen=target/generated-sources/r
unpacked=target/aar-unpacked
rm -rf "$gen" "$unpacked"
mkdir -p "$gen" "$unpacked" target/classes
res=()
packages=()
for aar in "$aars"/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d target/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 takes ids in values only as <item type="id"/>
    find "$dir/res" -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then
  assets=(-A src/main/assets)
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ \
  --extra-packages "$extra"
