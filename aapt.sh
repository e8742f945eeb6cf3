#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes, and their res/ joins the app's for aapt, which writes R and target/resources.ap_.
set -e
out=target
rm -rf $out/aar-res && mkdir -p $out/classes $out/aar-res $out/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $(find $out/aars -name '*.aar' | sort); do
  dir=$out/aar-res/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out/classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${res[@]}" \
  -J $out/generated-sources/r -F $out/resources.ap_ ${extra:+--extra-packages $extra}
