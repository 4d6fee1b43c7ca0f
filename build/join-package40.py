"""Joins a second aapt table into the app's: its package becomes 0x40, the plug-in's own package.

Debian's aapt v1 writes one package, 0x7f; the code names some resources by ids of package 0x40
(src/main/package40, with public.xml pinning the 0x7f form of each). This renumbers that table's
package chunk to 0x40 (and its own references with it), appends its strings to the app table's
global string pool (its string values shifted by the pool's old count), adds the package to
resources.arsc (header package count 2) and copies its files (drawables) into the app's zip.
Usage: join-package40.py <app resources.ap_> <package40 .ap_>
"""
import struct
import sys
import zipfile

UTF8 = 0x100
SORTED = 0x1


def chunks(data, start, end):
    while start < end:
        kind, header, size = struct.unpack_from('<HHI', data, start)
        yield kind, header, start, size
        start += size


def read_pool(data, at):
    """The strings of a string pool chunk, and its header fields."""
    _, header, size = struct.unpack_from('<HHI', data, at)
    count, styles, flags, strings_start, styles_start = struct.unpack_from('<5I', data, at + 8)
    offsets = struct.unpack_from('<%dI' % count, data, at + header)
    base = at + strings_start
    strings = []
    for off in offsets:
        p = base + off
        if flags & UTF8:
            p += 2 if data[p] & 0x80 else 1  # length in UTF-16 units
            n = data[p]
            if n & 0x80:
                n = ((n & 0x7f) << 8) | data[p + 1]
                p += 1
            strings.append(data[p + 1:p + 1 + n].decode('utf-8'))
        else:
            n, = struct.unpack_from('<H', data, p)
            if n & 0x8000:
                n = ((n & 0x7fff) << 16) | struct.unpack_from('<H', data, p + 2)[0]
                p += 2
            strings.append(data[p + 2:p + 2 + 2 * n].decode('utf-16-le'))
    return dict(header=header, size=size, count=count, styles=styles, flags=flags,
                strings_start=strings_start, styles_start=styles_start, strings=strings)


def encode(text, utf8):
    if utf8:
        raw = text.encode('utf-8')
        units = len(text.encode('utf-16-le')) // 2

        def length(n):
            return bytes([n]) if n < 0x80 else bytes([0x80 | (n >> 8), n & 0xff])
        return length(units) + length(len(raw)) + raw + b'\0'
    raw = text.encode('utf-16-le')
    n = len(raw) // 2
    prefix = struct.pack('<H', n) if n < 0x8000 else struct.pack('<HH', 0x8000 | (n >> 16), n & 0xffff)
    return prefix + raw + b'\0\0'


def joined_pool(data, at, pool, added):
    """The app's pool chunk with the added strings after its own (its strings and styles unchanged)."""
    header, count, styles = pool['header'], pool['count'], pool['styles']
    end = at + pool['size']
    offsets = data[at + header:at + header + 4 * count]
    style_offsets = data[at + header + 4 * count:at + header + 4 * (count + styles)]
    strings_end = at + pool['styles_start'] if styles else end
    string_data = bytearray(data[at + pool['strings_start']:strings_end])
    style_data = data[at + pool['styles_start']:end] if styles else b''
    new_offsets = b''
    for text in added:
        new_offsets += struct.pack('<I', len(string_data))
        string_data += encode(text, pool['flags'] & UTF8)
    string_data += b'\0' * (-len(string_data) % 4)
    total = count + len(added)
    strings_start = header + 4 * (total + styles)
    styles_start = strings_start + len(string_data) if styles else 0
    size = strings_start + len(string_data) + len(style_data)
    head = struct.pack('<HHI5I', 0x0001, header, size, total, styles, pool['flags'] & ~SORTED,
                       strings_start, styles_start)
    return head + data[at + 28:at + header] + offsets + new_offsets + style_offsets + string_data + style_data


def renumber(ref):
    return (ref & 0x00ffffff) | 0x40000000 if ref >> 24 == 0x7f else ref


def fix_value(pkg, at, shift):
    """A Res_value: string indices move by shift, references into the package move to 0x40."""
    kind, = struct.unpack_from('<B', pkg, at + 3)
    value, = struct.unpack_from('<I', pkg, at + 4)
    if kind == 0x03:
        struct.pack_into('<I', pkg, at + 4, value + shift)
    elif kind in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into('<I', pkg, at + 4, renumber(value))


def moved_package(data, at, size, shift):
    pkg = bytearray(data[at:at + size])
    header, = struct.unpack_from('<H', pkg, 2)
    struct.pack_into('<I', pkg, 8, 0x40)
    for kind, type_header, start, _ in chunks(pkg, header, size):
        if kind != 0x0201:  # only the type chunks hold values
            continue
        count, entries = struct.unpack_from('<II', pkg, start + 12)
        for i in range(count):
            offset, = struct.unpack_from('<I', pkg, start + type_header + 4 * i)
            if offset == 0xffffffff:
                continue
            entry = start + entries + offset
            entry_size, flags = struct.unpack_from('<HH', pkg, entry)
            if flags & 0x1:  # a bag (style): its parent, then (name, value) pairs
                parent, n = struct.unpack_from('<II', pkg, entry + 8)
                struct.pack_into('<I', pkg, entry + 8, renumber(parent))
                for j in range(n):
                    item = entry + entry_size + 12 * j
                    struct.pack_into('<I', pkg, item, renumber(struct.unpack_from('<I', pkg, item)[0]))
                    fix_value(pkg, item + 4, shift)
            else:
                fix_value(pkg, entry + entry_size, shift)
    return bytes(pkg)


def main(app_path, extra_path):
    with zipfile.ZipFile(app_path) as z:
        app_entries = [(info, z.read(info)) for info in z.infolist()]
    with zipfile.ZipFile(extra_path) as z:
        extra_files = {info.filename: (info, z.read(info)) for info in z.infolist()}
    app_names = {info.filename: body for info, body in app_entries}
    app = app_names['resources.arsc']
    extra = extra_files.pop('resources.arsc')[1]

    app_parts = list(chunks(app, 12, len(app)))
    extra_parts = list(chunks(extra, 12, len(extra)))
    pool_at = app_parts[0][2]
    pool = read_pool(app, pool_at)
    extra_pool = read_pool(extra, extra_parts[0][2])
    _, _, pkg_at, pkg_size = [p for p in extra_parts if p[0] == 0x0200][0]

    body = joined_pool(app, pool_at, pool, extra_pool['strings'])
    body += app[pool_at + pool['size']:]
    body += moved_package(extra, pkg_at, pkg_size, pool['count'])
    _, header, _, count = struct.unpack('<HHII', app[:12])
    table = struct.pack('<HHII', 0x0002, header, 12 + len(body), count + 1) + body

    with zipfile.ZipFile(app_path, 'w') as z:
        for info, data in app_entries:
            z.writestr(info, table if info.filename == 'resources.arsc' else data)
        for name, (info, data) in sorted(extra_files.items()):
            if not name.startswith('res/'):
                continue
            if name in app_names:
                sys.exit('join-package40: %s stands in both tables' % name)
            z.writestr(info, data)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
