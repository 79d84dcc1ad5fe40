#!/usr/bin/env bash
# Unpacks each AAR (its classes.jar into target/classes), then runs Debian's aapt over the app's
# resources and every AAR's res/ to make R.java (the app's and each AAR package's) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
build_dir=${1:-target}
mkdir -p $build_dir/classes $build_dir/aar $build_dir/generated-sources/r
res_args=(-S src/main/res)
pkgs=()
for aar in $build_dir/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$build_dir/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $build_dir/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $build_dir/generated-sources/r \
    -F $build_dir/resources.ap_ ${extra:+--extra-packages "$extra"}
