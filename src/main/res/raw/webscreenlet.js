// Injected by PolicyHubActivity and WebScreenletActivity into the Policy Hub page ("policyHub").
// A tap on a document link of the page is not followed: the link's address goes to the app as a
// "download" message through the WebScreenlet's script channel, screensInterface.postMessage.
// The app names the file <second-to-last path segment>.<fExt>, so the document's extension is
// added as the fExt query parameter when the link has none.
(function () {
    if (window.policyHubInstalled || typeof screensInterface === 'undefined') {
        return;
    }
    window.policyHubInstalled = true;

    function documentLink(element) {
        while (element && element.tagName !== 'A') {
            element = element.parentElement;
        }
        return element && element.href && element.href.indexOf('/documents/') >= 0 ? element : null;
    }

    function extensionOf(link) {
        var extension = link.getAttribute('data-extension');
        if (!extension) {
            var segments = link.pathname.split('/');
            var title = decodeURIComponent(segments[segments.length - 2] || '');
            var dot = title.lastIndexOf('.');
            extension = dot > 0 ? title.substring(dot + 1) : 'pdf';
        }
        return extension.toLowerCase();
    }

    document.addEventListener('click', function (event) {
        var link = documentLink(event.target);
        if (!link) {
            return;
        }
        event.preventDefault();
        var url = link.href;
        if (!/[?&]fExt=/.test(url)) {
            url += (url.indexOf('?') < 0 ? '?' : '&') + 'fExt=' + encodeURIComponent(extensionOf(link));
        }
        screensInterface.postMessage('download', url);
    }, true);
})();
