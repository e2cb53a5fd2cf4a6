#!/bin/sh
# Run by Maven at generate-sources. Unpacks each AAR that copy-dependencies left in target/aars/<scope>/:
# its classes go to target/classes (test-scope AARs to target/test-classes), and its res/ is compiled
# with the app's by Debian's aapt into R for the app and for each library package, and into
# target/resources.ap_, the resource package that Robolectric reads.
set -e
T=target
res=""
pkgs=""
for aar in $T/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$T/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=$T/classes
  if [ "$scope" = test ]; then out=$T/test-classes; fi
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${pkgs#:}"
