#!/usr/bin/env bash
# Android side of the Maven build (called by exec-maven-plugin in the initialize phase).
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}-files
#  2. unzips each AAR's classes.jar (and libs/*.jar) into
#       target/aar-classes/{main,test}  (given to kotlinc/kapt with -classpath, see pom.xml) and
#       target/classes, target/test-classes  (so javac and surefire see them with no extra setup)
#  3. runs Debian's aapt over src/main/res + every AAR's res/ ->
#       target/resources.ap_           binary resources for Robolectric
#       target/generated-sources/aapt  R.java for the app package and the extra app packages (aapt),
#                                      and for every library package that has an R.txt (from target/R.txt)
# usage: android-resources.sh <basedir> <appPackage> <extraAppPackages, ':'-separated>
set -euo pipefail
base=$1; app_pkg=$2; extra_app=${3:-}
target="$base/target"
aar="$target/aar"
gen="$target/generated-sources/aapt"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() {  # $1 = main|test, $2 = javac/surefire class dir
  local kind=$1 classes=$2 f name d
  local kotlin_classes="$target/aar-classes/$kind"
  local stamp="$aar/$kind.stamp" now
  now=$(ls -l --time-style=+%s "$aar/$kind-files" 2>/dev/null || true)
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$now" ] && [ -d "$classes/META-INF" ]; then return 0; fi  # same AARs as last time
  rm -rf "$aar/$kind" "$kotlin_classes"; mkdir -p "$aar/$kind" "$kotlin_classes" "$classes"
  for f in "$aar/$kind-files"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar); d="$aar/$kind/$name"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$kotlin_classes"; fi
    done
  done
  cp -R "$kotlin_classes/." "$classes/"
  echo "$now" > "$stamp"
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt v1 (Android 10) rejects two aapt2-era idioms found in AAR res/values*:
#   <id name="x"/>                                  -> <item type="id" name="x"/>
#   <attr format="float" name="android:alpha"/> in a declare-styleable -> format dropped
fix_values() {
  find "$aar/main" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
}
fix_values

# aapt v1 also rejects a forward reference (@id/x used above the @+id/x that declares it in the same file):
# declare every @+id of a res dir up front in values/aapt1_ids.xml
declare_ids() {  # $1 = res dir, $2 = output values file
  mkdir -p "$(dirname "$2")"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' || true; } | sed 's#@+id/##' | sort -u \
      | sed 's#.*#  <item type="id" name="&"/>#'
    echo '</resources>'; } > "$2"
}
for d in "$aar"/main/*/; do if [ -d "$d/res" ]; then declare_ids "$d/res" "$d/res/values/aapt1_ids.xml"; fi; done
declare_ids "$base/src/main/res" "$target/aapt1-ids/res/values/aapt1_ids.xml"

rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res" -S "$target/aapt1-ids/res")
for d in $(ls -d "$aar"/main/*/ 2>/dev/null | sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
extra=$(echo "$extra_app" | tr ':' '\n' | grep -v '^$' | grep -vx "$app_pkg" | sort -u | paste -sd: -)

# R.java for the app package and the extra app packages (identical ids), target/R.txt for the rest
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  --output-text-symbols "$target" \
  -F "$target/resources.ap_"
set +x

# R.java for each library package that has an R.txt: only the fields that library declares (as the
# Android Gradle plugin does), with the final ids from target/R.txt. Far smaller than --extra-packages.
lib_r() {  # $1 = package, $2... = the R.txt files of the AARs with that package
  local pkg=$1; shift
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { k = $1 " " $2 " " $3; v = $4; for (i = 5; i <= NF; i++) v = v " " $i; final[k] = v; next }
    {
      k = $1 " " $2 " " $3
      if (!(k in final) || (k in seen)) next
      seen[k] = 1; t = $2
      if (!(t in body)) order[++n] = t
      body[t] = body[t] "    public static final " $1 " " $3 " = " final[k] ";\n"
    }
    END {
      print "package " pkg ";"; print ""; print "public final class R {"; print "  private R() {}"
      for (i = 1; i <= n; i++) { print "  public static final class " order[i] " {"; printf "%s", body[order[i]]; print "  }" }
      print "}"
    }' "$target/R.txt" "$@" > "$gen/${pkg//.//}/R.java"
}
declare -A lib_rtxt=()
for d in "$aar"/main/*/; do
  d=${d%/}
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    lib_rtxt[$p]="${lib_rtxt[$p]:-} $d/R.txt"
  fi
done
for p in "${!lib_rtxt[@]}"; do
  if [ "$p" != "$app_pkg" ]; then lib_r "$p" ${lib_rtxt[$p]}; fi
done
