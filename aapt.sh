# Unpacks the support AARs, runs Debian's aapt over the app's and their resources (R for every
# package) and writes Robolectric's test config.
set -e
T=target; S=; P=com.mivorio.dev518376.app530752
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $T/classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/res.apk --extra-packages $P
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mivorio.dev518376.app530752\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/res.apk" > $T/classes/com/android/tools/test_config.properties
