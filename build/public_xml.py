#!/usr/bin/env python3
"""Writes public.xml: every resource of the linked table (R.txt of a first link) that a holder class
in src/main/java/app/resources names is pinned to the number the holder gives; every view id of
ViewIds is pinned (aapt2 defines an id by its public line), so that no other id takes its number.

usage: public_xml.py PROJECT_ROOT R_TXT AAR_DIR > public.xml
"""
import glob, os, re, sys
from xml.sax.saxutils import quoteattr

HOLDERS = {'ColorRes': 'color', 'DimenRes': 'dimen', 'DrawableIds': 'drawable', 'IntegerRes': 'integer',
           'LayoutRes': 'layout', 'MipmapRes': 'mipmap', 'RawRes': 'raw', 'StringResources': 'string',
           'StyleResources': 'style', 'ViewIds': 'id', 'AnimRes': 'anim', 'ArrayRes': 'array'}
root, r_txt, aar_dir = sys.argv[1:4]
src = os.path.join(root, 'src/main/java/app/resources')


def fields(path):
    text = re.sub(r'/\*.*?\*/|//[^\n]*', '', open(path, encoding='utf-8').read(), flags=re.S)
    return text, re.findall(r'public\s+static\s+int\s+(\w+)\s*(?:=\s*(-?\d+))?\s*;', text)


pins = {}  # (type, name) -> id
for path in glob.glob(os.path.join(src, '*.java')):
    cls = os.path.basename(path).split('.')[0]
    text, found = fields(path)
    if cls in HOLDERS:
        for name, value in found:
            pins[(HOLDERS[cls], name)] = int(value)
    elif cls == 'StyleableResources':  # attrs: each array's ids, named by its index fields
        index = {name: int(value or 0) for name, value in found}
        for array, body in re.findall(r'public\s+static\s+int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}', text):
            ids = [int(v) for v in re.findall(r'-?\d+', body)]
            for name, i in index.items():
                if name.startswith(array + '_') and i < len(ids) and ids[i] >> 24 == 0x7f:
                    attr = name[len(array) + 1:]
                    if not attr.startswith('android_') and not re.fullmatch(r'\d+', attr):
                        pins[('attr', attr)] = ids[i]

# style names are written with dots in the resources, with underscores in R.txt and the holder
styles = {}
for xml in glob.glob(os.path.join(root, 'src/main/res/values*/*.xml')) + glob.glob(os.path.join(aar_dir, '*/res/values*/*.xml')):
    for name in re.findall(r'<style\s+name="([^"]+)"', open(xml, encoding='utf-8').read()):
        styles[name.replace('.', '_')] = name

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
linked = set()
for line in open(r_txt):
    kind, rtype, name, _ = line.split(' ', 3)
    if kind == 'int' and (rtype, name) in pins:
        linked.add((rtype, name))
for rtype, name in sorted(linked | {key for key in pins if key[0] == 'id'}):
    real = styles.get(name, name) if rtype == 'style' else name
    print(f'  <public type="{rtype}" name={quoteattr(real)} id="0x{pins[(rtype, name)]:08x}" />')
print('</resources>')
