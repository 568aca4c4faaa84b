#!/usr/bin/env python3
"""Unpacks every AAR's classes.jar and libs/*.jar into one classes folder (no signatures, no module-info)."""
import io, os, sys, zipfile

aars, out = sys.argv[1], sys.argv[2]
stamp = os.path.join(out, '.unpacked')
names = sorted(n for n in os.listdir(aars) if n.endswith('.aar'))
if os.path.exists(stamp) and open(stamp).read() == '\n'.join(names):
    sys.exit(0)

def extract_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.endswith('module-info.class'):
                continue
            if name.startswith('META-INF/') and name.rsplit('.', 1)[-1] in ('SF', 'RSA', 'DSA', 'EC', 'MF'):
                continue
            target = os.path.join(out, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'wb') as f:
                f.write(jar.read(entry))

for n in names:
    with zipfile.ZipFile(os.path.join(aars, n)) as aar:
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                extract_jar(aar.read(entry))
os.makedirs(out, exist_ok=True)
open(stamp, 'w').write('\n'.join(names))
