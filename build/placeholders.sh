#!/bin/bash
# Makes the placeholder art the code names and res/ lacks: for each R.mipmap.X / R.drawable.X in the
# sources, one solid circle (48x48 PNG) in a colour taken from its name, with the name's first
# letters on it, so that each shows and tells apart from the others. Needs ImageMagick (Debian).
# Run from the project's root; existing files are kept.
set -euo pipefail
RES=src/main/res
for kind in mipmap drawable; do
  dir=$RES/$kind-mdpi
  [ "$kind" = drawable ] && dir=$RES/drawable
  mkdir -p "$dir"
  for name in $(grep -rhoE "\bR\.$kind\.[A-Za-z0-9_]+" src/main/java | sed "s/R\.$kind\.//" | sort -u); do
    ls "$RES"/$kind*/"$name".* >/dev/null 2>&1 && continue
    hue=$(( $(printf '%s' "$name" | cksum | cut -d' ' -f1) % 360 ))
    convert -size 48x48 xc:none -fill "hsl($hue,70%,35%)" -draw 'circle 24,24 24,1' \
      -fill white -font DejaVu-Sans-Bold -pointsize 11 -gravity center -annotate +0+0 "${name:0:4}" \
      -strip "$dir/$name.png"
  done
done
