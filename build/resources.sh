#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class paths (test-only AARs on the test class path), and runs Debian's aapt (v1) to
# make the resource package target/resources.ap_ and every library's R class.
# Usage: resources.sh TARGET_DIR JAR_TOOL FRAMEWORK_RES_APK
set -euo pipefail
target=$1 jar=$2 framework=$3
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # unpack AAR_FILE INTO_DIR CLASSES_DIR
  local aar=$1 dir=$2 classes=$3
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  "$jar" -x -f "$aar" -C "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && "$jar" -x -f "$j")
  done
  if [ -d "$dir/res" ]; then
    # The API-29 framework aapt links against lacks android:lStar, and aapt v1 reads
    # <id name="x"/> only in its long form.
    find "$dir/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  fi
}
rm -rf "$target/aar"
res_args=() packages=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  unpack "$aar" "$target/aar/$name" "$target/classes"
  if [ -d "$target/aar/$name/res" ] && [ -n "$(ls -A "$target/aar/$name/res")" ]; then
    res_args+=(-S "$target/aar/$name/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar/$name/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aars/main/$name.aar" ] || unpack "$aar" "$target/aar/$name" "$target/test-classes"
done
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
[ -f "$target/resources.ap_" ] || { echo "aapt made no resource package" >&2; exit 1; }
# The committed R.java is the app's R; its ids are pinned by res/values/public.xml.
rm -f "$target/generated-sources/r/inc/ice/icesignagebusinessownerapp/R.java"
