# Stand-in for the app's server (not available here): a small Python 3 server, standard library only,
# answering the calls the app makes under HttpConfig.HTTPHost from the data in data.json beside it.
# Usage: python3 server.py [port]   (no port or 0: a free port on 127.0.0.1)
# Prints one line "listening on http://127.0.0.1:PORT" to stdout.
import json, math, os, struct, sys, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

PAGE_SIZE = 10
TIME_FORMAT = "%Y-%m-%dT%H:%M:%S"  # created_date and current_time, e.g. 2024-09-01T10:00:00
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def png(width, height, rgb):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


PICTURE = png(16, 16, (0x2e, 0x7d, 0x32))


def parse_time(text):
    """A date such as created_date ('T', space, '+' or '_' between date and time); anything else is the beginning of time."""
    text = text.strip().replace("T", " ").replace("+", " ").replace("_", " ")
    for fmt in ("%Y-%m-%d %H:%M:%S", "%Y-%m-%d %H:%M", "%Y-%m-%d"):
        try:
            return datetime.strptime(text, fmt)
        except ValueError:
            pass
    return datetime.min


def distance_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 6371 * 2 * math.asin(math.sqrt(a))


def matches(item, fields, text):
    text = text.lower()
    return any(text in str(item.get(name, "")).lower() for name in fields)


# the fields the app searches offline (CulturalCenterDataSource / NewsDataSource LIKE queries)
CENTER_FIELDS = ("name", "work_time", "address", "phone", "website", "email", "keywords")
NEWS_FIELDS = ("title", "full_title", "short_content", "content", "news_code", "publish_date", "keywords")


class Handler(BaseHTTPRequestHandler):
    def base(self):
        return "http://" + self.headers.get("Host", "%s:%d" % self.server.server_address[:2])

    def news_out(self, items):
        # the news adapters load an image link holding "http" as it is, so news pictures get a full URL
        return [dict(n, image=self.base() + n["image"]) for n in items]

    def reply(self, code, body, kind="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urlparse(self.path).path
        if path == "/mobileapp/checkversion":
            v = DATA["version"]
            return self.reply(200, dict(v, link=self.base() + v["link"]))
        prefix = "/notice/notifications/current_time/"
        if path.startswith(prefix) or path == prefix[:-1]:
            last = parse_time(unquote(path[len(prefix):]))
            now = datetime.now(timezone.utc).strftime(TIME_FORMAT)
            newer = lambda items: sum(1 for i in items if parse_time(i["created_date"]) > last)
            return self.reply(200, {"current_time": now, "news_count": newer(DATA["news"]),
                                    "notice_count": newer(DATA["notices"])})
        if path.startswith("/images/") and path.endswith(".png"):
            return self.reply(200, PICTURE, "image/png")
        self.reply(404, {"error": "not found"})

    def do_POST(self):
        path = urlparse(self.path).path
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True).items()}
        centers = DATA["centers"]
        if path.startswith("/content/view/id/") and path[len("/content/view/id/"):] in DATA["contents"]:
            return self.reply(200, {"data": DATA["contents"][path[len("/content/view/id/"):]]})
        if path == "/notice/index":
            notices = sorted(DATA["notices"], key=lambda n: n["order"])
            return self.reply(200, {"data": [{k: n[k] for k in ("id", "title", "context", "image", "order")}
                                             for n in notices]})
        if path == "/culturalcenter/culturalcenter":
            chosen = [c for c in centers if form.get("id", "") == "" or str(c["cat_id"]) == form["id"]]
            return self.reply(200, {"data": sorted(chosen, key=lambda c: (c["order"], c["id"]))})
        if path == "/culturalcenter/near":
            lat, lon = float(form.get("lat", 0)), float(form.get("lon", 0))
            near = sorted(centers, key=lambda c: distance_km(lat, lon, float(c["latitude"]), float(c["longitude"])))
            return self.reply(200, {"data": near})
        if path == "/news/news":
            news = [n for n in DATA["news"] if form.get("id", "") == "" or str(n["cat_id"]) == form["id"]]
            news.sort(key=lambda n: (n["created_date"], n["id"]), reverse=True)
            page = max(int(form.get("page") or 1), 1)
            return self.reply(200, {"count": len(news),
                                    "data": self.news_out(news[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])})
        if path == "/index/search":
            text = form.get("search", "")
            found_centers = sorted((c for c in centers if matches(c, CENTER_FIELDS, text)), key=lambda c: (c["cat_id"], c["id"]))
            found_news = sorted((n for n in DATA["news"] if matches(n, NEWS_FIELDS, text)), key=lambda n: n["id"], reverse=True)
            return self.reply(200, {"search": {
                "culturalcenter": {"count": len(found_centers), "data": found_centers},
                "news": {"count": len(found_news), "data": self.news_out(found_news)}}})
        self.reply(404, {"error": "not found"})

    def log_message(self, *args):
        pass  # quiet: a caller may read only stdout


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
