#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: puts the AARs' classes on the class path and
# links the app's resources with the AARs' through Debian's aapt2 into R classes and a resource
# table (target/resources.ap_), then tells Robolectric where they are.
# Usage: android-build.sh <target dir>   (run by the pom at generate-sources)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

unpack() { # $1: folder of AAR folders, $2: where their classes go
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
    done
    return 0
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

links=()
packages=()
for dir in "$target"/aars/main/*/*/; do
    dir=${dir%/}
    [ -f "$dir/AndroidManifest.xml" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        zip=$work/$(basename "$dir").zip
        [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
        links+=(-R "$zip")
        # the committed src/main/java/androidx/cardview/R.java stays the only androidx.cardview.R
        [ "$package" = androidx.cardview ] || packages+=("$package")
    fi
done

rm -f "$work/app.zip" "$work/constraintlayout-attrs.zip"
aapt2 compile --dir "$root/scripts/constraintlayout-attrs" -o "$work/constraintlayout-attrs.zip"
aapt2 compile --dir "$root/src/main/res" -o "$work/app.zip"
rm -rf "$target/generated-sources/aapt"
aapt2 link -o "$target/resources.ap_" -I "$framework" \
    --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay --no-version-vectors \
    "${links[@]}" -R "$work/constraintlayout-attrs.zip" -R "$work/app.zip" \
    --java "$target/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --stable-ids "$root/scripts/stable-ids.txt"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=gov.dorlelor.oem.notifynyc
EOF
