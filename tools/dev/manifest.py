#!/usr/bin/env python3
"""Put the parts' manifest entries (manifest-parts/*.xml) into src/main/AndroidManifest.xml, each entry only
when its class is built (src/main/java or stubs at the package path). Entries go between the two marker comments."""
import os, re, glob, subprocess
import xml.etree.ElementTree as ET
A = 'http://schemas.android.com/apk/res/android'
ET.register_namespace('android', A)
base = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
def built(cls):
    p = cls.replace('.', '/')
    return any(os.path.exists(f'{base}/{r}/{p}.{e}') for r in ('src/main/java', 'stubs') for e in ('java', 'kt'))
out, seen, skipped = [], set(), 0
for f in sorted(glob.glob(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'manifest-parts', '*.xml'))):
    txt = open(f).read()
    txt = re.sub(r'<\?xml[^>]*\?>', '', txt)
    root = ET.fromstring(f'<root xmlns:android="{A}">{txt}</root>')
    for e in root.iter():
        if e.tag not in ('activity', 'service', 'receiver', 'provider', 'activity-alias'): continue
        name = e.get(f'{{{A}}}name')
        if not name or name in seen: continue
        if not built(name): skipped += 1; continue
        seen.add(name)
        out.append(ET.tostring(e, encoding='unicode').replace(f' xmlns:android="{A}"', '').strip())
mf = f'{base}/src/main/AndroidManifest.xml'
s = open(mf).read()
s = re.sub(r'(<!-- parts: begin -->\n).*?(\s*<!-- parts: end -->)', lambda m: m.group(1) + '\n'.join('        ' + l for l in out) + m.group(2), s, flags=re.S)
open(mf, 'w').write(s)
print(len(out), 'components in the manifest,', skipped, 'not built yet')
