#!/usr/bin/env bash
# Builds what the Android Gradle plugin would: unpacks the aar libraries (classes onto the class
# path), compiles src/main/res with the libraries' res through Debian's aapt into one resource
# package (manifest, res, assets) and writes R for the app and for each library package.
# Run by Maven in generate-sources with the aar class paths in target/aar-main.txt and aar-test.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$GEN" "$T/r"

unpack() { # aar, classes dir; prints the unpacked folder
    local d=$T/aar/$(basename "$1" .aar)
    if [ ! -d "$d" ]; then
        unzip -q -o "$1" -d "$d"
        if [ -d "$d/res" ]; then
            # aapt of API 29 reads neither newer qualifiers nor some newer spellings.
            find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
                -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        fi
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
    echo "$d"
}

RES=() LIBS=()
IFS=: read -ra MAIN < "$T/aar-main.txt" || true
for a in "${MAIN[@]}"; do
    d=$(unpack "$a" "$T/classes")
    LIBS+=("$d")
    [ -d "$d/res" ] && RES+=(-S "$d/res")
done
IFS=: read -ra TEST < "$T/aar-test.txt" || true
for a in "${TEST[@]}"; do
    [[ ":$(cat "$T/aar-main.txt"):" == *":$a:"* ]] || unpack "$a" "$T/test-classes" > /dev/null
done

# Ids that the libraries use before they declare them.
mkdir -p "$T/ids/values"
echo '<resources><item type="id" name="material_clock_period_am_button"/><item type="id" name="material_timepicker_ok_button"/></resources>' > "$T/ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${RES[@]}" -S "$T/ids" -A src/main/assets -J "$GEN" \
    --output-text-symbols "$T/r" -F "$T/resources.ap_"

# Each library's R holds its own symbols with the ids aapt gave them.
for d in "${LIBS[@]}"; do
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$pkg" = me.velvevex.cooking.tortillasoup ] && continue
    out=$GEN/${pkg//.//}/R.java
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
        NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); ids[$2 " " $3] = v; next }
        ($2 " " $3) in ids { byType[$2] = byType[$2] "    public static " $1 " " $3 " = " ids[$2 " " $3] ";\n" }
        END {
            print "package " pkg ";\npublic final class R {"
            for (t in byType) print "  public static final class " t " {\n" byType[t] "  }"
            print "}"
        }' "$T/r/R.txt" "$d/R.txt" > "$out"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=me.velvevex.cooking.tortillasoup
PROPS
