// Stand-in for the app's servers (Node.js, no packages): answers every endpoint the app calls from
// server-data.json and what was posted to it. Start: node stubs/server.js [port]  (default 8080),
// then point the app at it with -Dflowapp.server=http://127.0.0.1:8080
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'server-data.json'), 'utf8'));
const port = Number(process.argv[2] || process.env.PORT || 8080);
const babies = {}; // uid -> the baby added for that user

function ok(payload) {
  return { status: 0, msg: 'ok', data: payload };
}

const routes = {
  // ads of the slots asked for: pos_ids=10137,0,10138
  'GET /api/v1/ad/list': (query) => {
    const ids = (query.get('pos_ids') || '').split(',').filter((s) => s !== '').map(Number);
    return ok(data.ads.filter((ad) => ids.includes(ad.posId)));
  },
  'GET /api/v1/article': (query) => {
    const article = data.articles.find((a) => a.articleId === query.get('article_id'));
    return article ? ok(article) : { status: 1, msg: '文章不存在' };
  },
  // an album with its articles, up to page_size of them
  'GET /api/v1/album': (query) => {
    const album = data.albums.find((a) => a.albumId === query.get('album_id'));
    if (!album) return { status: 1, msg: '专辑不存在' };
    const size = Number(query.get('page_size') || 20);
    const artilces = album.articleIds.map((id) => data.articles.find((a) => a.articleId === id)).slice(0, size);
    return ok({ albumId: album.albumId, title: album.title, artilces });
  },
  // related articles: the others of the article's category, as one card
  'GET /api/v1/article/relate': (query) => {
    const items = data.articles.filter((a) => a.categoryId === query.get('category_id')
      && a.articleId !== query.get('article_id'));
    return ok([{ title: '相关推荐', items }]);
  },
  // a user adds one baby, then updates it
  'POST /api/v1/baby/add': (query, baby) => {
    if (babies[baby.uid]) return { status: 1, msg: '已经添加过宝贝了' };
    babies[baby.uid] = baby;
    return ok(baby);
  },
  'POST /api/v1/baby/update': (query, baby) => {
    if (!babies[baby.uid]) return { status: 1, msg: '还没有添加宝贝' };
    babies[baby.uid] = baby;
    return ok(baby);
  },
};

const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const route = routes[req.method + ' ' + url.pathname];
    let status = 200;
    let reply;
    try {
      reply = route ? route(url.searchParams, body ? JSON.parse(body) : null) : null;
    } catch (e) {
      reply = { status: 1, msg: String(e.message) };
    }
    if (!reply) {
      status = 404;
      reply = { status: 404, msg: 'not found' };
    }
    console.log(req.method, req.url, body, '->', reply.status);
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(reply));
  });
});
server.listen(port, '127.0.0.1', () => console.log('server on http://127.0.0.1:' + port));
