#!/usr/bin/env python3
"""Gives every resource in src/main/res the id that the first commit's R.java assigns it.

Writes target/gen-res/values/public.xml (and ids.xml for the view ids that layouts create with
@+id/), which aapt packages as an overlay, so resources.ap_ and R.java agree."""
import os, re, sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_JAVA = os.path.join(ROOT, 'src/main/java/com/belletra/android/R.java')
RES = os.path.join(ROOT, 'src/main/res')
OUT = os.path.join(ROOT, 'target/gen-res/values')

ids = {}
kind = None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (\d+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = int(m.group(2))

found = set()
view_ids = set()
VALUE_TYPES = {'string': 'string', 'color': 'color', 'style': 'style', 'dimen': 'dimen',
               'string-array': 'array', 'array': 'array', 'integer-array': 'array', 'attr': 'attr'}
for folder in sorted(os.listdir(RES)):
    rtype = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        path = os.path.join(RES, folder, name)
        if rtype == 'values':
            for el in ET.parse(path).getroot():
                if el.tag == 'item' and el.get('type'):
                    found.add((el.get('type'), el.get('name')))
                elif el.tag == 'declare-styleable':
                    found.update(('attr', a.get('name')) for a in el if a.get('format'))
                elif el.tag in VALUE_TYPES:
                    found.add((VALUE_TYPES[el.tag], el.get('name')))
            continue
        found.add((rtype, name.split('.')[0]))
        if name.endswith('.xml'):
            view_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))

view_ids -= {n for (t, n) in found if t == 'id'}
found.update(('id', n) for n in view_ids)
missing = sorted('%s/%s' % k for k in found if k not in ids)
if missing:
    sys.exit('resources that R.java does not know: ' + ', '.join(missing))

os.makedirs(OUT, exist_ok=True)
with open(os.path.join(OUT, 'ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<resources>\n')
    f.writelines('    <item type="id" name="%s"/>\n' % n for n in sorted(view_ids))
    f.write('</resources>\n')
with open(os.path.join(OUT, 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<resources>\n')
    f.writelines('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[(t, n)])
                 for (t, n) in sorted(found))
    f.write('</resources>\n')
