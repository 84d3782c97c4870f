#!/usr/bin/env bash
# Build step that Maven runs in generate-sources (pom.xml): unpacks the AARs that
# maven-dependency-plugin copied into target/aar, puts their classes on the class path, links the
# app's resources with theirs through Debian's aapt (one R for every package, same ids), gathers
# the assets and tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
target=$(mkdir -p "$1" && cd "$1" && pwd)
app=$(pwd)/src/main
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=() packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

# The recipes are read both as R.raw.southeren and as the asset southeren.json: one copy in git.
rm -rf "$target/assets" && mkdir -p "$target/assets"
cp -r "$app/assets/." "$target/assets/"
cp "$app/res/raw/southeren.json" "$target/assets/"

aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" "${res[@]}" \
    -A "$target/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/app-resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$app/AndroidManifest.xml
android_resource_apk=$target/app-resources.apk
android_custom_package=org.garrorex.apps.meditranianrecipes
PROPS
