#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (it puts none on a class path) into the class folders,
# and builds R and the resource apk with Debian's aapt from src/main/res and the AARs' res/.
set -euo pipefail
T="$1"
FW=/usr/share/android-framework-res/framework-res.apk
unpack() { # aar folder, class folder, unpack folder
    mkdir -p "$2" "$3"
    find "$1" -name '*.aar' | sort | while read -r aar; do
        d="$3/$(basename "$aar" .aar)"
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && unzip -qo "$aar" -d "$d"
            # aapt 1 does not know aapt2's short form of an id.
            find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        fi
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$T/aars" "$T/classes" "$T/aar"
unpack "$T/aars-test" "$T/test-classes" "$T/aar"

# Debian's framework-res.apk is API 29 and lacks android:attr/lStar, which androidx.core uses.
L="$T/lstar"
if [ ! -f "$L.apk" ]; then
    mkdir -p "$L/res/values"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$L/AndroidManifest.xml"
    cat > "$L/res/values/public.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
    aapt package -f -x -M "$L/AndroidManifest.xml" -S "$L/res" -F "$L.apk"
fi

res=(-S src/main/res)
pkgs=()
for d in $(find "$T/aar" -mindepth 1 -maxdepth 1 -type d | sort); do
    case "$(basename "$d")" in monitor-*|espresso-*) continue;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$FW" -I "$L.apk" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || { grep -v 'beyond type entryCount' "$T/aapt.log"; exit 1; }
