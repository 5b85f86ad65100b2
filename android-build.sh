#!/usr/bin/env bash
# Run by Maven (generate-sources): links the app's resources with the AARs' (aapt2), writes the
# libraries' R classes, unpacks the AARs' classes for javac and the tests, and tells Robolectric
# where the app and android-all are. $1: the android-all jar that Maven resolved.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/res $t/generated-sources/aapt
mkdir -p $t/res $t/generated-sources/aapt $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for pair in aar:classes aar-test:test-classes; do
    for a in $t/${pair%%:*}/*/*.aar; do
        x=$t/res/$(basename "$a" .aar)
        unzip -qo "$a" -d "$x"
        for j in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $t/${pair#*:}
        done
        if [ -d "$x/res" ]; then
            aapt2 compile --dir "$x/res" -o "$x/res.zip"
            res+=(-R "$x/res.zip")
        fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    done
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link --auto-add-overlay --non-final-ids --manifest src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -R $t/res/app.zip \
    -A src/main/assets --java $t/generated-sources/aapt --custom-package androidx.appcompat \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep -vx androidx.appcompat | sort -u | paste -sd:)" \
    -o $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.galrolor.tennisscore
EOF
echo "org.robolectric\\:android-all\\:15-robolectric-14663667-2=$1" > $t/test-classes/robolectric-deps.properties
