"""Flat, Gradle-style dependency list for Maven (used once by hand, not by the build).

usage: tools/flat_deps.py g:a:v [g:a:v ...] > deps.xml

Maven cannot follow the POMs that Gradle publishes for AndroidX/Material: exact [x] ranges inside a group
(version conflicts, or silent downgrades), material's dependencies without <type>aar</type> (Maven then looks for
.jar files that do not exist), KMP roots that only point at -android/-jvm variants. This walks the POMs from
~/.m2 (fetching missing ones with mvn), takes the highest requested version of each artifact, aligns the AndroidX
groups that Gradle module metadata keeps in lock-step, skips KMP roots, and prints one <dependency> per artifact,
type aar where the POM says so, every transitive dependency excluded."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
ALIGN = ['androidx.lifecycle', 'androidx.emoji2', 'androidx.room', 'androidx.sqlite', 'androidx.appcompat',
         'androidx.activity', 'androidx.fragment', 'androidx.work', 'androidx.savedstate', 'androidx.arch.core']
SKIP = lambda g, a: g == 'org.jetbrains.kotlin' or (g, a) == ('org.jetbrains', 'annotations')  # kotlin-stdlib: own entry


def vkey(v):
    return [(1, int(p), '') if p.isdigit() else (0, 0, p) for p in re.split(r'[.-]', v)] + [(1, -1, '')]


def akey(g, a):
    if g in ALIGN:
        return g
    if g == 'androidx.core' and a in ('core', 'core-ktx'):
        return 'androidx.core:core'
    return None


def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch(coords):
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for g, a, v in coords)
    with tempfile.TemporaryDirectory() as d:
        open(f'{d}/pom.xml', 'w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                                        f'<groupId>x</groupId><artifactId>fetch</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
        subprocess.run(['mvn', '-B', '-q', '-f', f'{d}/pom.xml', 'dependency:resolve'], capture_output=True, text=True)


cache = {}


def parse(g, a, v):
    if (g, a, v) in cache:
        return cache[(g, a, v)]
    root = ET.parse(pom_path(g, a, v)).getroot()
    t = lambda e, n: (e.find(NS + n).text or '').strip() if e.find(NS + n) is not None else None
    props = {'project.version': v, 'pom.version': v, 'project.groupId': g}
    if root.find(NS + 'properties') is not None:
        props.update({e.tag.replace(NS, ''): (e.text or '').strip() for e in root.find(NS + 'properties')})
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds.findall(NS + 'dependency') if ds is not None else []):
        if (t(d, 'scope') or 'compile') not in ('compile', 'runtime') or t(d, 'optional') == 'true' or not t(d, 'version'):
            continue
        deps.append((sub(t(d, 'groupId')), sub(t(d, 'artifactId')), sub(t(d, 'version')).strip('[]()').split(',')[0]))
    cache[(g, a, v)] = (t(root, 'packaging') or 'jar', deps)
    return cache[(g, a, v)]


def main(roots):
    roots = [tuple(r.split(':')) for r in roots]
    chosen = {(g, a): v for g, a, v in roots}
    while True:
        seen, queue, requested, missing = set(), [(g, a) for g, a, _ in roots], {}, set()
        while queue:
            ga = queue.pop(0)
            if ga in seen:
                continue
            seen.add(ga)
            if not os.path.exists(pom_path(*ga, chosen[ga])):
                missing.add((*ga, chosen[ga]))
                continue
            for dg, da, dv in parse(*ga, chosen[ga])[1]:
                requested.setdefault((dg, da), set()).add(dv)
                chosen.setdefault((dg, da), dv)
                queue.append((dg, da))
        if missing:
            fetch(sorted(missing))
            if all(not os.path.exists(pom_path(*m)) for m in missing):
                sys.exit(f'cannot fetch POMs: {sorted(missing)}')
            continue
        changed = False
        for ga, vs in requested.items():
            best = max(list(vs) + [chosen[ga]], key=vkey)
            changed |= chosen[ga] != best
            chosen[ga] = best
        grp = {}
        for g, a in seen:
            if akey(g, a):
                grp[akey(g, a)] = max(grp.get(akey(g, a), chosen[(g, a)]), chosen[(g, a)], key=vkey)
        for g, a in seen:
            if akey(g, a) and chosen[(g, a)] != grp[akey(g, a)]:
                chosen[(g, a)] = grp[akey(g, a)]
                changed = True
        if not changed:
            break
    for g, a in sorted(seen):
        v = chosen[(g, a)]
        packaging, deps = parse(g, a, v)
        if SKIP(g, a) or any(dg == g and da in (a + '-android', a + '-jvm') for dg, da, _ in deps):
            continue  # kotlin stdlib / KMP root: its -android or -jvm variant is listed instead
        typ = '<type>aar</type>' if packaging == 'aar' else ''
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
              '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')


main(sys.argv[1:])
