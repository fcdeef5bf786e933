#!/usr/bin/env python3
"""Re-points import lines per an aliases file (`<alias fqcn>\t<canonical fqcn>` lines) in src/pending/java.
Only where the simple names agree (Java), or with `import canonical as AliasName` (Kotlin)."""
import os, re, sys, subprocess
base = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
alias = {}
for l in open(sys.argv[1]):
    p = l.strip().split('\t')
    if len(p) >= 2 and re.fullmatch(r'[\w.]+', p[0]) and re.fullmatch(r'[\w.]+', p[1]) and p[0] != p[1]:
        alias[p[0]] = p[1]
def exists(fq):
    q = fq.replace('.', '/')
    return any(os.path.exists(f'{base}/{r}/{q}.{e}') for r in ('src/main/java', 'src/pending/java', 'stubs') for e in ('java', 'kt'))
for a in list(alias):
    c, seen = alias[a], {a}
    while c in alias and c not in seen:
        seen.add(c); c = alias[c]
    alias[a] = c
    if exists(a) or c == a:
        del alias[a]
changed = 0
for r, _, fs in os.walk(os.path.join(base, 'src/pending/java')):
    for f in fs:
        if not f.endswith(('.java', '.kt')): continue
        path = os.path.join(r, f); s = open(path, encoding='utf-8').read(); kt = f.endswith('.kt')
        def rep(m):
            a = m.group(2); c = alias.get(a)
            if not c: return m.group(0)
            if a.split('.')[-1] == c.split('.')[-1]:
                return f'{m.group(1)}{c}{m.group(3)}'
            if kt and not m.group(3).strip():
                return f'{m.group(1)}{c} as {a.split(".")[-1]}'
            return m.group(0)
        s2 = re.sub(r'^(\s*import\s+)([\w.]+)(\s*;?\s*)$', rep, s, flags=re.M)
        if s2 != s:
            open(path, 'w', encoding='utf-8').write(s2); changed += 1
print('files re-pointed:', changed, 'aliases:', len(alias))
