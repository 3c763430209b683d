#!/usr/bin/env python3
"""Recompute pom.xml's <excludes>: every .java under src/main/java and stubs/ that does not compile
together with the rest (greatest fixed point). Run from a worktree root: python3 src/build/fixpoint.py"""
import subprocess, re, os, sys, tempfile
root = os.getcwd()
subprocess.run("mvn -B -o -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt",
               shell=True, check=True, stdout=subprocess.DEVNULL)
cp = 'target/classes:' + open('target/cp.txt').read().strip()
def rel(f):
    for r in ('src/main/java/', 'stubs/'):
        if f.startswith(r): return f[len(r):]
allf = sorted(subprocess.check_output("find src/main/java stubs -name '*.java'", shell=True, text=True).split())
gen = subprocess.check_output("find target/generated-sources/r -name '*.java'", shell=True, text=True).split()
excl = set()
out = tempfile.mkdtemp()
while True:
    files = [f for f in allf if f not in excl] + gen
    open(out + '/files.txt', 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-proc:none', '-d', out,
                        '-cp', cp, '@' + out + '/files.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M)) - set(gen)
    if not bad: break
    excl |= bad
names = sorted(rel(f) for f in excl)
p = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % n for n in names)
p = re.sub(r'(<excludes>\n)(?:\s*<exclude>[^<]*</exclude>\n)*(\s*</excludes>)', lambda m: m.group(1) + lines + m.group(2), p)
open('pom.xml', 'w').write(p)
print('excluded', len(names), 'of', len(allf))
