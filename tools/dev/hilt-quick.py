#!/usr/bin/env python3
"""Quick checks only (the Maven build runs Hilt's own processor by kapt): for each Kotlin/Java class X marked
@AndroidEntryPoint(Base::class) / @HiltAndroidApp(Base::class) that extends Hilt_X, write a plain
`abstract class Hilt_X extends Base` to target/quick/hiltsrc so that kotlinc and javac see X's base members."""
import os, re, subprocess
base = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
out = os.path.join(base, 'target/quick/hiltsrc')
subprocess.run(['rm', '-rf', out]); os.makedirs(out)
dirs = ['src/main/java'] + ([] if os.environ.get('NO_PENDING') == '1' else ['src/pending/java'])
ann = re.compile(r'@(?:AndroidEntryPoint|HiltAndroidApp)\(\s*([\w.]+?)(?:::class|\.class)\s*\)[^{]*?\b(?:class)\s+(\w+)[^{]*?\bHilt_(\w+)', re.S)
n = 0
for d in dirs:
    for r, _, fs in os.walk(os.path.join(base, d)):
        for f in fs:
            if not f.endswith(('.kt', '.java')): continue
            s = open(os.path.join(r, f), encoding='utf-8', errors='replace').read()
            for m in ann.finditer(s):
                sup, cls = m.group(1), m.group(2)
                if m.group(3) != cls: continue
                pkg = (re.search(r'^\s*package\s+([\w.]+)', s, re.M) or [None, ''])[1]
                imp = re.search(r'^\s*import\s+([\w.]+\.' + re.escape(sup.split('.')[0]) + r')\b', s, re.M)
                fq = sup if '.' in sup else (imp.group(1) if imp else (pkg + '.' + sup if pkg else sup))
                p = os.path.join(out, *pkg.split('.')) if pkg else out
                os.makedirs(p, exist_ok=True)
                open(os.path.join(p, f'Hilt_{cls}.java'), 'w').write(
                    (f'package {pkg};\n' if pkg else '') + f'public abstract class Hilt_{cls} extends {fq} {{ }}\n')
                n += 1
print(f'hilt-quick: {n} Hilt_ bases')
