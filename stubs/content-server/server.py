#!/usr/bin/env python3
"""Stand-in for the app's content server (content-server.example, media-host.example and
media.example), which can't be reached from here.

The app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so requests come with
absolute URLs; the host is not looked at. A path that has a rows file, the path plus ".json" under
the data folder, is answered with {"result": rows}, keeping only the rows that match every query
parameter (getshopdatajson.php?catid=N). Any other path is served as a file from the data folder.

Usage: server.py PORT DATA_FOLDER
"""
import json
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit


class Handler(BaseHTTPRequestHandler):
    def parse_request(self):
        # Java sends the spaces of a link as they are ("VOD VARIETY.png"): take all the words
        # between the method and the version as one target.
        words = self.raw_requestline.split(b" ")
        if len(words) > 3:
            self.raw_requestline = b" ".join([words[0], b"%20".join(words[1:-1]), words[-1]])
        return super().parse_request()

    def do_GET(self):
        url = urlsplit(self.path)
        path = os.path.join(self.server.data, unquote(url.path).lstrip("/"))
        if os.path.isfile(path + ".json"):
            with open(path + ".json", encoding="utf-8") as f:
                rows = json.load(f)
            query = parse_qsl(url.query)
            rows = [row for row in rows if all(str(row.get(key)) == value for key, value in query)]
            body = json.dumps({"result": rows}, ensure_ascii=False).encode("utf-8")
            kind = "application/json; charset=utf-8"
        elif os.path.isfile(path):
            with open(path, "rb") as f:
                body = f.read()
            kind = mimetypes.guess_type(path)[0] or "application/octet-stream"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.data = sys.argv[2]
    server.serve_forever()
