#!/bin/bash
# Resources and AARs for the Maven build (called by maven-antrun in generate-sources).
#  1. every AAR of the build (target/aars/main, target/aars/test): classes.jar and libs/*.jar
#     unpacked into target/classes (main) or target/test-classes (test);
#  2. aapt2 compiles each main AAR's res/ and the app's src/main/res;
#  3. aapt2 links them against Debian's framework-res.apk (API 29), the app last; a first link
#     lists the resources, build/public_xml.py pins each one that a holder class in
#     src/main/java/app/resources names to the holder's number, and the second link writes
#     target/aapt/app-resources.apk, R.txt and an R class per library package (+ the R packages
#     that the code imports, found from its imports); src/main/assets and the fonts go in as assets.
#     Only the English texts of the libraries are kept (-c en): the app's own texts are English,
#     and under the language it sets (Persian by default) a library's translations would stand
#     beside them (the playback notification's actions, for one).
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar aapt=$target/aapt
mkdir -p "$aars" "$aapt/flat" "$target/classes" "$target/test-classes"

# META-INF stays (Kotlin's .kotlin_module files), but for signatures and manifests
skip=('META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF')
unpack() {  # unpack AAR_FILE INTO
    local name dir; name=$(basename "$1" .aar); dir=$aars/$name
    if [ ! -d "$dir" ] || [ "$1" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$1" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x "${skip[@]}"; fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x "${skip[@]}"; done
    return 0
}
overlays=() packages=()
for aar in "$target"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    name=$(basename "$aar" .aar); dir=$aars/$name
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        if [ ! -f "$aapt/flat/$name.zip" ] || [ "$dir" -nt "$aapt/flat/$name.zip" ]; then
            aapt2 compile --dir "$dir/res" -o "$aapt/flat/$name.zip"
        fi
        overlays+=(-R "$aapt/flat/$name.zip")
    fi
done
# R classes that the code imports besides the manifest package's
packages+=($(grep -rhoE '^import [a-z0-9_.]+\.R;?$' "$base/src/main/java" | sed 's/^import \(.*\)\.R;*$/\1/' | sort -u))

# fonts: each font file the code names is a copy of a font this machine has (Debian's DejaVu;
# the icon fonts, the fa-* files and faraketab.ttf that the players set on their icon buttons: Debian's Font Awesome)
rm -rf "$aapt/assets"; mkdir -p "$aapt/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$aapt/assets/"
for font in $(grep -rhoE '"[A-Za-z0-9_-]+\.ttf"' "$base/src/main/java" "$base/stubs" | tr -d '"' | sort -u); do
    case $font in
        fa-*|faraketab.ttf) face=/usr/share/fonts/truetype/font-awesome/fontawesome-webfont.ttf ;;
        *Bold*) face=/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf ;;
        *) face=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf ;;
    esac
    cp "$face" "$aapt/assets/$font"
done

rm -f "$aapt/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$aapt/flat/app.zip"
link() {
    rm -rf "$aapt/r-java"; mkdir -p "$aapt/r-java"
    aapt2 link -o "$aapt/app-resources.apk" -I "$framework" \
        --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
        -c en \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" \
        -A "$aapt/assets" --java "$aapt/r-java" --output-text-symbols "$aapt/R.txt" \
        "${overlays[@]}" -R "$aapt/flat/app.zip" "$@"
}
link
rm -rf "$aapt/public"; mkdir -p "$aapt/public/values"
python3 "$base/build/public_xml.py" "$base" "$aapt/R.txt" "$aars" > "$aapt/public/values/public.xml"
aapt2 compile --dir "$aapt/public" -o "$aapt/flat/public.zip"
link -R "$aapt/flat/public.zip"
