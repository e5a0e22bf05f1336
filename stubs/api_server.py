# Stand-in for the channel API server: games (keyword search, 10 a page) and news.
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

GAMES = [{"gid": str(i), "name": ["Sword %d", "Star %d"][i % 2] % i, "summary": "Game %d" % i, "icon": "/icon/%d" % i,
          "h5Url": None if i == 3 else "https://example.com/game/%d" % i, "dengji": ["S", "A", "", "B"][i % 4],
          "dengjiColor": ["", "#E53935", "#1E88E5"][i % 3], "biaoqian": [["RPG", "3D"], ["Card"], []][i % 3]}
         for i in range(1, 25)]
NEWS = [{"title": "News %d" % i, "time": "2026-12-%02d" % i} for i in range(1, 13)]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = parse_qs(urlparse(self.path).query)
        p = int(query["p"][0])
        found = [g for g in GAMES if query.get("keyword", [""])[0] in g["name"]]
        body = (found if "game" in self.path else NEWS)[p * 10 - 10:p * 10]
        if "game" in self.path:
            body = {"p": p, "maxP": -(-len(found) // 10), "data": body}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())


HTTPServer(("127.0.0.1", int((sys.argv[1:] or [8765])[0])), Handler).serve_forever()
