#!/bin/sh
# Unpacks the AARs that Maven copied, puts their classes on the class path, and makes R and resources.ap_ with Debian's aapt.
# $1: target folder, $2: project folder, $3: the app's package, $4: the app's own extra R packages (colon-separated)
set -e
cd "$1"; mkdir -p classes test-classes generated-sources/r aar/x
for kind in main test; do
  out=classes; [ $kind = test ] && out=test-classes
  for f in aar/$kind/*.aar; do
    [ -f "$f" ] || continue
    [ $kind = test ] && [ -f aar/main/$(basename $f) ] && continue
    d=aar/x/$(basename $f .aar); mkdir -p $d; (cd $d && jar xf ../../../$f)
    [ -f $d/classes.jar ] && (cd $out && jar xf ../$d/classes.jar)
  done
done
pkgs=$(for f in aar/main/*.aar; do sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/x/$(basename $f .aar)/AndroidManifest.xml; done | sort -u | paste -sd: -)
res=$(for f in aar/main/*.aar; do d=aar/x/$(basename $f .aar)/res; if [ -d $d ]; then printf " -S %s" $d; fi; done)
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$2/src/main/AndroidManifest.xml" -S "$2/src/main/res" $res \
  -A "$2/src/main/assets" --extra-packages "$pkgs:$4" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$2/src/main/AndroidManifest.xml" "$1/resources.ap_" "$3" > test-classes/com/android/tools/test_config.properties
