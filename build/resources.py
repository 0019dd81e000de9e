#!/usr/bin/env python3
"""Build steps around Debian's aapt (run by the pom).

aar-r AAR_DIR OUT_DIR
    Writes an R class for each AAR in AAR_DIR from its R.txt, the way an app build does. The AARs'
    own resources are not packaged, so each id gets a distinct value of package 0x7e (enough for
    View.setTag keys); styleable indices keep their R.txt values.

swap-anim-attr AP_FILE
    The given R.java puts anims at type 0x01 and attrs at type 0x02, but aapt insists that type
    0x01 be attr. public.xml therefore lists anims at 0x7f02.... and attrs at 0x7f01....; this step
    swaps the two type ids in the packaged resources.arsc, so the ids in R.java hold. Other
    resources must not refer to anims or attrs, because references inside them are not rewritten.
"""
import os
import re
import struct
import sys
import zipfile


def aar_r(aar_dir, out_dir):
    next_id = 0x7e000000
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            manifest = aar.read('AndroidManifest.xml').decode('utf-8')
            names = aar.namelist()
            rtxt = aar.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        types = {}
        ids = {}
        for line in rtxt.splitlines():
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            kind, rtype, rname, value = parts
            if kind == 'int' and rtype != 'styleable':
                ids[(rtype, rname)] = next_id
                types.setdefault(rtype, []).append('        public static final int %s = 0x%08x;' % (rname, next_id))
                next_id += 1
        for line in rtxt.splitlines():
            parts = line.split(None, 3)
            if len(parts) < 4 or parts[1] != 'styleable':
                continue
            kind, rtype, rname, value = parts
            if kind == 'int':
                types.setdefault(rtype, []).append('        public static final int %s = %s;' % (rname, value))
            else:
                count = len(re.findall(r'0x[0-9a-fA-F]+', value))
                # R.txt lists the attrs by value only; they take the ids of the attrs named by the
                # styleable's index entries, in index order.
                prefix = rname + '_'
                index = {}
                for other in rtxt.splitlines():
                    p = other.split(None, 3)
                    if len(p) == 4 and p[0] == 'int' and p[1] == 'styleable' and p[2].startswith(prefix):
                        attr = p[2][len(prefix):]
                        attr_id = ids.get(('attr', attr), 0x01010000 if attr.startswith('android_') else 0)
                        index[int(p[3])] = attr_id
                values = ', '.join('0x%08x' % index.get(i, 0) for i in range(count))
                types.setdefault(rtype, []).append('        public static final int[] %s = { %s };' % (rname, values))
        path = os.path.join(out_dir, *package.split('.'))
        os.makedirs(path, exist_ok=True)
        with open(os.path.join(path, 'R.java'), 'w') as out:
            out.write('package %s;\n\npublic final class R {\n' % package)
            for rtype in sorted(types):
                out.write('    public static final class %s {\n%s\n    }\n' % (rtype, '\n'.join(types[rtype])))
            out.write('}\n')


def pool_strings(data, start):
    count, _, flags, strings_start = struct.unpack_from('<IIII', data, start + 8)
    offsets = start + struct.unpack_from('<H', data, start + 2)[0]
    result = []
    for i in range(count):
        pos = start + strings_start + struct.unpack_from('<I', data, offsets + 4 * i)[0]
        if flags & 0x100:
            pos += 2 if data[pos] & 0x80 else 1
            length = data[pos]
            pos += 1
            if length & 0x80:
                length = ((length & 0x7f) << 8) | data[pos]
                pos += 1
            result.append(data[pos:pos + length].decode('utf-8'))
        else:
            length = struct.unpack_from('<H', data, pos)[0]
            result.append(data[pos + 2:pos + 2 + 2 * length].decode('utf-16-le'))
    return result, offsets


def swap_anim_attr(ap_file):
    with zipfile.ZipFile(ap_file) as ap:
        entries = [(info, ap.read(info.filename)) for info in ap.infolist()]
    out = []
    for info, content in entries:
        if info.filename == 'resources.arsc':
            data = bytearray(content)
            header_size = struct.unpack_from('<H', data, 2)[0]
            pos = header_size
            pos += struct.unpack_from('<I', data, pos + 4)[0]  # the global string pool
            package_end = pos + struct.unpack_from('<I', data, pos + 4)[0]
            type_strings = pos + struct.unpack_from('<I', data, pos + 268)[0]
            names, offsets = pool_strings(data, type_strings)
            attr, anim = names.index('attr'), names.index('anim')
            if (attr, anim) != (0, 1):
                sys.exit('unexpected type order: %s' % names[:3])
            a, b = struct.unpack_from('<II', data, offsets)
            struct.pack_into('<II', data, offsets, b, a)
            chunk = pos + struct.unpack_from('<H', data, pos + 2)[0]
            while chunk < package_end:
                kind, size = struct.unpack_from('<H', data, chunk)[0], struct.unpack_from('<I', data, chunk + 4)[0]
                if kind in (0x0201, 0x0202) and data[chunk + 8] in (1, 2):
                    data[chunk + 8] = 3 - data[chunk + 8]
                chunk += size
            content = bytes(data)
        out.append((info, content))
    with zipfile.ZipFile(ap_file, 'w') as ap:
        for info, content in out:
            ap.writestr(info, content)


if __name__ == '__main__':
    if sys.argv[1] == 'aar-r':
        aar_r(sys.argv[2], sys.argv[3])
    else:
        swap_anim_attr(sys.argv[2])
