#!/bin/bash
# Android build steps Maven lacks: unpacks the AARs that target/aar holds, puts their classes into
# target/classes (the test AARs' into target/aar-test/classes), and makes R and the resource APK
# (target/app.ap_) with Debian's aapt. Run by Maven in generate-sources.
set -eu
framework=$1
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r target/aar-test/classes
for aar in target/aar-test/*.aar; do
    [ -f "$aar" ] && unzip -qo "$aar" classes.jar -d "${aar%.aar}" && (cd target/aar-test/classes && unzip -qo "../../../${aar%.aar}/classes.jar" -x 'META-INF/*')
done
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" 'classes.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || [ -f "$dir/AndroidManifest.xml" ]
    [ -f "$dir/classes.jar" ] && (cd target/classes && unzip -qo "../../$dir/classes.jar" -x 'META-INF/*')
    if [ -d "$dir/res" ]; then
        # Debian's aapt reads <id name=".."/> only as <item type="id" name=".."/>
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    -J target/generated-sources/r --extra-packages "$extra" -F target/app.ap_
