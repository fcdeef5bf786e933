import json, os, re, struct, zlib, hashlib
import subprocess
base = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
d = json.load(open(base + '/target/quick/refs.json'))
refs, have, nargs = d['refs'], d['have'], d['nargs']
RES = base + '/src/main/res'
def need(t): return sorted(set(refs.get(t, [])) - set(have.get(t, [])))
def words(name):
    name = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name)
    return [w for w in re.split(r'[_\s]+', name) if w]
NOISE = {'text', 'txt', 'lbl', 'label', 'str', 'msg', 'title', 'hint', 'btn', 'button', 'desc', 'string', 'value'}
def human(name):
    ws = words(name)
    keep = [w for w in ws if w.lower() not in NOISE] or ws
    s = ' '.join(w.lower() if not w.isupper() or len(w) <= 1 else w for w in keep)
    return s[:1].upper() + s[1:]
def esc(s):
    s = s.replace('\\', '\\\\').replace('&', '&amp;').replace('<', '&lt;').replace("'", "\\'").replace('"', '\\"')
    return '\\' + s if s[:1] in '@?' else s
def argfmt(n, sep=' '):
    return ''.join(f'{sep}%{i}$s' for i in range(1, n + 1))
OVERRIDE = {
    'multiple_invalid_login_attempts': 'USER_LOCKED',
    'logout_keyword': 'Logout',
    'mfa_start_over': 'Start over',
    'default_password_maxlength': '20',
    'stale_config_duration': '86400000',
    'tranfer_max_amount': '10000',
    'transfer_max_amount': '10000',
    'transfer_min_amount': '0.01',
    'widget_refresh_time': '900000',
    'user_agent': 'User-Agent',
    'clientAppCode': 'clientAppCode',
    'rdc_do_upload': 'rdc_do_upload',
    'rdc_do_evaluatuion': 'rdc_do_evaluatuion',
    'p2p_payment_urid': 'p2p_payment_urid',
    'p2p_payment_fiid': 'p2p_payment_fiid',
    'originatingIpAddress': 'originatingIpAddress',
    'cache_control': 'Cache-Control',
    'accept_language': 'Accept-Language',
    'fiid': 'DI123',
    'user_access_hold_url': 'bma/v1/fis/%1$s/customers/%2$s/users/%3$s/hold',
    'user_access_code_url': 'bma/v1/fis/%1$s/auth/%2$s/users/%3$s/accesscode',
    'token_enforcement_url': 'bma/v1/fis/%1$s/companies/%2$s/tokenenforcement',
    'business_payment_approvals_url': 'bma/v1/fis/%1$s/customers/%2$s/paymentapprovals',
    'tin_accounts_url': 'bma/v1/fis/%1$s/customers/%2$s/tinaccounts',
    'tin_account_entitlements_url': 'bma/v1/fis/%1$s/customers/%2$s/tinaccountentitlements',
    'integration_user_url': 'bma/v1/fis/%1$s/customers/%2$s/integrationuser',
    'integration_user_token_url': 'bma/v1/fis/%1$s/customers/%2$s/integrationusertoken',
    'log_receipt_id_url': 'receipts/v1/fis/%1$s/receipts/%2$s',
    'rdc_remote_deposits_url': 'rdc/v1/fis/%1$s/users/%2$s/remotedeposits',
    'init_oob_update_channel_url': 'oob/v1/fis/%1$s/updatechannel',
    'p2p_contact_put_url': 'p2p/v1/fis/%1$s/customers/%2$s/contacts/%3$s',
    'rdc_alvetec_server_url': 'https://localhost/',
    'client_credential': 'oauth/v1/fis/%1$s/clientcredentials', 'retrieve_auth_token_v5': 'oauth/v5/fis/%1$s/authtokens',
    'retrieve_access_token': 'oauth/v1/fis/%1$s/accesstokens', 'create_authentication_v1': 'authentication/v1/authentications',
    'accounts_detail_url': 'banking/v1/fis/%1$s/customers/%2$s/accounts',
    'location_day_monday': 'Monday', 'location_day_tuesday': 'Tuesday', 'location_day_wednesday': 'Wednesday',
    'location_day_thursday': 'Thursday', 'location_day_friday': 'Friday', 'location_day_saturday': 'Saturday',
    'location_day_sunday': 'Sunday',
    'bill_pay_delivery_method_standard_electronic': 'Standard electronic',
    'bill_pay_delivery_method_expedited_electronic': 'Expedited electronic',
    'bill_pay_delivery_method_direct_check': 'Check #%1$s', 'bill_pay_delivery_method_trust_check': 'Check #%1$s',
    'bill_pay_delivery_method_remittance_direct_check': 'Check #%1$s',
    'bill_pay_delivery_method_remittance_trust_check': 'Check #%1$s',
    'bill_pay_delivery_method_overnight_check': 'Overnight check', 'bill_pay_delivery_method_unknown': 'Unknown',
}
def string_value(name, n):
    if name in OVERRIDE:
        return OVERRIDE[name]
    low = name.lower()
    if low.endswith('base_url') or low == 'base_url':
        return 'https://localhost/'
    if name == 'google_maps_url':
        return 'https://maps.google.com/maps?saddr=%1$s,%2$s&daddr=%3$s,%4$s'
    if name == 'google_market_place_url':
        return 'market://details?id=%1$s'
    if low.endswith('_url') or low.endswith('url_v3') or low.endswith('url_path'):
        path = re.sub(r'_?url(_v3|_path)?$', '', name).replace('_', '-')
        return f'/{path}' + argfmt(n, '/')
    m = re.search(r'date_format_(.+)$', name)
    if m:
        return m.group(1).replace('_', ' ')
    if name == 'currencyFormat':
        return '$'
    if low.endswith('error_code') or low.endswith('_code') and 'error' in low:
        return re.sub(r'_?error_code$', '', name).upper() or name.upper()
    if name == 'environment_httpsim':
        return 'HTTPSIM'
    if re.search(r'(_key$|^key_|_tag$|_id$|^[a-z]*id$|Id$|^guid$|^fiid$|^diid$|token$|_appid$|appid$|^intuit_|^di_|^rdc_session_id$|^sessionId$|^transactionId$|^title_id$|^offer_id$|keyword)', name) and n == 0:
        return name
    if name == 'BundleID':
        return '%1$s'
    return human(name) + argfmt(n)
def write(path, body):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)
def values(name, items):
    write(f'{RES}/values/{name}.xml', '<resources>\n' + ''.join(f'    {i}\n' for i in items) + '</resources>\n')

# strings (app_name kept)
strs = ['<string name="app_name">Banking</string>']
for n in sorted(set(need('string')) | set(OVERRIDE)):
    if n == 'app_name': continue
    v = string_value(n, nargs.get(f'string/{n}', 0))
    fmt = ' formatted="false"' if '%' in v and not re.search(r'%\d\$', v) else ''
    strs.append(f'<string name="{n}"{fmt}>{esc(v)}</string>')
values('strings', strs)
# plurals
pl = []
for n in need('plurals'):
    a = max(nargs.get(f'plurals/{n}', 1), 1)
    h = esc(human(n))
    pl.append(f'<plurals name="{n}"><item quantity="one">{h}{argfmt(a)}</item><item quantity="other">{h}{argfmt(a)}</item></plurals>')
values('plurals', pl)
# ids
values('ids', [f'<item type="id" name="{n}"/>' for n in need('id')])
# colors
def color(n):
    l = n.lower()
    for k, v in [('transparent', '#00000000'), ('white', '#FFFFFF'), ('black', '#000000'), ('error', '#C62828'), ('red', '#C62828'),
                 ('negative', '#C62828'), ('green', '#2E7D32'), ('success', '#2E7D32'), ('positive', '#2E7D32'),
                 ('disabled', '#BDBDBD'), ('divider', '#DDDDDD'), ('separator', '#DDDDDD'), ('border', '#CCCCCC'),
                 ('shadow', '#33000000'), ('overlay', '#99000000'), ('background', '#FFFFFF'), ('bg', '#F5F5F5'),
                 ('grey', '#757575'), ('gray', '#757575'), ('hint', '#9E9E9E'), ('secondary', '#616161'),
                 ('text', '#212121'), ('orange', '#EF6C00'), ('yellow', '#F9A825'), ('accent', '#EF6C00'),
                 ('link', '#1565C0'), ('blue', '#1565C0'), ('primary', '#1565C0'), ('brand', '#1565C0'), ('dark', '#0D47A1'),
                 ('light', '#E3F2FD')]:
        if k in l: return v
    h = hashlib.md5(n.encode()).digest()
    return '#%02X%02X%02X' % (40 + h[0] % 120, 40 + h[1] % 120, 40 + h[2] % 120)
values('colors', [f'<color name="{n}">{color(n)}</color>' for n in need('color')])
# dimens
def dimen(n):
    l = n.lower()
    m = re.search(r'(\d+)(dp|sp|px)', l)
    if m: return m.group(1) + m.group(2)
    if 'text' in l or 'font' in l: return '14sp'
    if 'elevation' in l: return '4dp'
    if 'radius' in l or 'corner' in l: return '8dp'
    if 'height' in l or 'width' in l or 'size' in l: return '48dp'
    if 'margin' in l or 'padding' in l: return '16dp'
    return '8dp'
values('dimens', [f'<dimen name="{n}">{dimen(n)}</dimen>' for n in need('dimen')])
# bools
FALSE = {'isTablet', 'use_p2p_sim', 'ibm_trusteer_enabled', 'popio_enabled', 'ciphertext_enabled', 'default_verify_source_funds'}
values('bools', [f'<bool name="{n}">{"false" if n in FALSE else "true"}</bool>' for n in need('bool')])
# integers
def integer(n):
    l = n.lower()
    if 'toprompt' in l: return 3
    if 'debugonemulator' in l: return 0
    if 'retrymax' in l or 'max_retry' in l: return 3
    if 'retrywait' in l or l.endswith('_wait') or 'delay' in l: return 2000
    if 'duration' in l: return 3000
    if 'dimension' in l: return 24
    return 1
values('integers', [f'<integer name="{n}">{integer(n)}</integer>' for n in need('integer')])
# arrays
hard = ['TooDark', 'TooLight', 'SpotNoise', 'UndersizedImage', 'OversizedImage', 'FoldedCorners', 'ExcessSkew', 'BelowMinSize',
        'AboveMaxSize', 'FrontRecognition', 'BackTooDark', 'BackTooLight', 'OutOfScale', 'BackUndersizedImage',
        'BackOversizedImage', 'BackBelowMinSize', 'BackAboveMaxSize', 'BackRecognition', 'CropError', 'BackCropError',
        'SystemError', 'General', 'RearEndorsement', 'MICRLocate', 'BackMICRLocate', 'OutOfFocus', 'UpsideDown',
        'FramingError', 'DupSuspectUsability']
arrays = {
    'error_user_message': [human(h) for h in hard],
    'pins': [],
    'week_day_header_array': ['S', 'M', 'T', 'W', 'T', 'F', 'S'],
    'overpay_error_codes': ['OVERPAYMENT', 'PAYOFF'],
    'pr_sort_option': ['Newest', 'Expiring soon', 'Highest value'],
    'rdcCheckFrontInstructions': ['Place the check on a dark surface', 'Fit the whole check in the frame', 'Hold steady'],
    'rdcCheckBackInstructions': ['Endorse the back of the check', 'Fit the whole check in the frame', 'Hold steady'],
}
for n in need('array'):
    if n.startswith('mobile_cash_faq'):
        t = human(n.replace('mobile_cash_faq_', '').replace('_array', ''))
        arrays[n] = [t, f'What is {t.lower()}?|See the mobile cash terms for {t.lower()}.']
arr = []
for n in need('array'):
    items = arrays.get(n, [human(n)])
    arr.append(f'<string-array name="{n}">' + ''.join(f'<item>{esc(i)}</item>' for i in items) + '</string-array>')
values('arrays', arr)
# styleables (attrs)
sty = {}
for n in need('styleable'):
    if '_' in n:
        c, a = n.split('_', 1); sty.setdefault(c, set()).add(a)
    else:
        sty.setdefault(n, set())
at = []
for c in sorted(sty):
    if c == 'CardView': continue
    body = ''.join(f'<attr name="{a}" format="reference|string|integer|boolean|color|dimension"/>' for a in sorted(sty[c]))
    at.append(f'<declare-styleable name="{c}">{body}</declare-styleable>')
values('attrs', at)
# anims
ANIM = {
 'fade_in': '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0"/>',
 'fade_out': '<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="1.0" android:toAlpha="0.0"/>',
}
def tr(fx, tx, fy, ty):
    return (f'<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" '
            f'android:fromXDelta="{fx}" android:toXDelta="{tx}" android:fromYDelta="{fy}" android:toYDelta="{ty}"/>')
for n in need('anim'):
    l = n
    if 'fade_in' in l: x = ANIM['fade_in']
    elif 'fade_out' in l: x = ANIM['fade_out']
    elif 'zoom_in' in l: x = '<scale xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromXScale="0.8" android:toXScale="1.0" android:fromYScale="0.8" android:toYScale="1.0" android:pivotX="50%" android:pivotY="50%"/>'
    elif 'left_slide_in' in l: x = tr('-100%', '0%', '0%', '0%')
    elif 'left_slide_out' in l: x = tr('0%', '-100%', '0%', '0%')
    elif 'right_slide_in' in l: x = tr('100%', '0%', '0%', '0%')
    elif 'right_slide_out' in l: x = tr('0%', '100%', '0%', '0%')
    elif 'down_out' in l or 'out_to_bottom' in l: x = tr('0%', '0%', '0%', '100%')
    elif 'down_in' in l: x = tr('0%', '0%', '-100%', '0%')
    elif 'slide_down' in l: x = tr('0%', '0%', '0%', '100%')
    else: x = tr('0%', '0%', '100%', '0%')   # slide_up, in_from_bottom
    write(f'{RES}/anim/{n}.xml', x + '\n')
# drawables: one solid shape each, a small PNG
def png(path, w, h, rgba, circle):
    rows = b''
    for y in range(h):
        row = b'\0'
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += bytes(rgba) if inside else b'\0\0\0\0'
        rows += row
    def chunk(t, b): return struct.pack('>I', len(b)) + t + b + struct.pack('>I', zlib.crc32(t + b) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)
for n in need('drawable'):
    l = n.lower()
    c = color(n)
    rgb = [int(c[i:i + 2], 16) for i in (1, 3, 5)] if len(c) == 7 else [120, 120, 120]
    if rgb == [255, 255, 255] or rgb == [245, 245, 245]: rgb = [200, 200, 200]
    bg = any(k in l for k in ('bg', 'background', 'splash', 'banner', 'card', 'header', 'border', 'divider', 'shape', 'rect'))
    if bg: png(f'{RES}/drawable/{n}.png', 8, 8, rgb + [255], False)
    else: png(f'{RES}/drawable/{n}.png', 24, 24, rgb + [255], True)
print({t: len(need(t)) for t in refs})
