#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that the dependency plugin copied, puts their
# classes on the class paths, and links the app's and the libraries' resources with Debian's aapt:
# R for the app and for each library package, BuildConfig, the resource package and the test
# config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
GEN=$T/generated-sources/r
rm -rf $T/aar $T/ids $GEN
mkdir -p $T/aar $T/ids/values $T/r $GEN/com/beltedor/docmanager $T/classes $T/test-classes/com/android/tools

# classes.jar and libs/*.jar of each AAR in $1 go to the class folder $2
unpack() {
  for aar in "$1"/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack $T/aars $T/classes

# aapt v1 reads neither <id name="x"/> nor a format on an android: attribute in a styleable
res=(-S src/main/res)
for d in $T/aar/*/res; do
  [ -n "$(ls -A "$d")" ] || continue
  find "$d" -path '*/values*' -name '*.xml' -exec sed -i -E \
    's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  res+=(-S "$d")
done
# @id/x used before any @+id/x: every referenced id is declared up front
{
  echo '<resources>'
  grep -rhoE '@id/[A-Za-z0-9_.]+' src/main/res $T/aar/*/res | sort -u | sed -E 's#@id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > $T/ids/values/ids.xml

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -S $T/ids \
  -J $GEN --output-text-symbols $T/r -F $T/resources.ap_

# A library's R holds the symbols of its R.txt with the ids the app's link gave them
for d in $T/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3
      if ((k in val) && !(k in done)) {
        done[k] = 1
        body[$2] = body[$2] "    public static " $1 " " $3 " = " val[k] ";\n"
      } }
    END {
      printf "package %s;\n\npublic final class R {\n", pkg
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' $T/r/R.txt "$d/R.txt" > "$GEN/${pkg//.//}/R.java"
done

cat > $GEN/com/beltedor/docmanager/BuildConfig.java <<'EOF'
package com.beltedor.docmanager;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.beltedor.docmanager";
}
EOF

unpack $T/test-aars $T/test-classes
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.beltedor.docmanager
EOF
