#!/usr/bin/env bash
# Build step run by Maven in generate-sources:
#  1. unpacks the AARs' classes into target/classes (test AARs into target/test-classes)
#     and their res folders for aapt;
#  2. makes R (final ids) and target/resources.ap_ with Debian's aapt;
#  3. runs ButterKnife's annotation processor over the classes that have no checked-in binding.
set -euo pipefail
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r $T/generated-sources/butterknife

# 1. AARs (unzip exits 11 where a jar holds nothing but META-INF)
unjar() { unzip -qq -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
res_dirs=() packages=()
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  case "$aar" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  name=$(basename "$aar" .aar)
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -q -o -p "$aar" classes.jar > $T/aar-res/tmp.jar
    unjar $T/aar-res/tmp.jar $out
  fi
  for lib in $(unzip -Z1 "$aar" 'libs/*.jar' 2>/dev/null || true); do
    unzip -q -o -p "$aar" "$lib" > $T/aar-res/tmp.jar
    unjar $T/aar-res/tmp.jar $out
  done
  if [ "$out" = $T/classes ] && unzip -Z1 "$aar" 'res/*' >/dev/null 2>&1; then
    rm -rf $T/aar-res/$name && mkdir -p $T/aar-res/$name
    unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d $T/aar-res/$name
    if [ -n "$(ls -A $T/aar-res/$name/res 2>/dev/null)" ]; then
      res_dirs+=(-S $T/aar-res/$name/res)
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$name/AndroidManifest.xml | head -1)")
    fi
  fi
done
rm -f $T/aar-res/tmp.jar

# 2. R and the resource package
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

find $T/generated-sources/r -name Manifest.java -delete   # the app keeps its own Manifest.java

# 3. ButterKnife bindings for the classes without a checked-in one
todo=()
while IFS= read -r f; do
  compgen -G "${f%.java}_ViewBinding.java" >/dev/null && continue
  compgen -G "${f%.java}\$*_ViewBinding.java" >/dev/null && continue
  todo+=("$f")
done < <(grep -rlE '@(BindView|BindViews|OnClick|OnItemClick|BindColor|OnLongClick|OnCheckedChanged|OnTextChanged)\b' src/main/java | sort)
rm -rf $T/generated-sources/butterknife/*
if [ ${#todo[@]} -gt 0 ]; then
  javac -J--add-exports=jdk.compiler/com.sun.tools.javac.tree=ALL-UNNAMED \
    -J--add-exports=jdk.compiler/com.sun.tools.javac.code=ALL-UNNAMED \
    -J--add-exports=jdk.compiler/com.sun.tools.javac.util=ALL-UNNAMED \
    -proc:only -implicit:none -nowarn -encoding UTF-8 -processorpath "$(ls $T/processor/*.jar | paste -sd:)" \
    -classpath "$T/classes:$(cat $T/classpath.txt)" -sourcepath src/main/java:stubs/java:$T/generated-sources/r \
    -s $T/generated-sources/butterknife "${todo[@]}"
fi
