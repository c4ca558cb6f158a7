#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AAR dependencies that maven-dependency-plugin copied
# to target/aar and target/test-aar, puts their classes on the class path, and compiles the app's
# and the libraries' resources with Debian's aapt into target/resources.ap_ and R classes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: classes folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack $T/aar $T/classes
unpack $T/test-aar $T/test-classes

# aapt v1 rejects some aapt2 syntax: rewrite copies of every res folder.
copy_res() { # $1: res folder, $2: copy
    rm -rf "$2" && mkdir -p "$2" && cp -r "$1"/. "$2"
    find "$2" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$2" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
RES=(-S $T/res/app)
copy_res src/main/res $T/res/app
if [ -d stubs/res ]; then copy_res stubs/res $T/res/stubs; RES+=(-S $T/res/stubs); fi
PKGS=com.firebase.ui.auth:iammert.com.expandablelib
for dir in $T/aar/*/; do
    name=$(basename "$dir")
    if [ -d "$dir/res" ]; then copy_res "$dir/res" $T/res/$name; RES+=(-S $T/res/$name); fi
    if [ -s "$dir/R.txt" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

mkdir -p $T/generated-sources/r
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${RES[@]}" \
    "${ASSETS[@]}" -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
