// Stand-in for the mini-game runtime's framework script (the runtime itself is not part of this
// project): joins a game's script to the container. A game calls
// LetoJSBridge.invoke(event, params, callback); the container answers through
// LetoJSBridge.invokeCallbackHandler(callbackId, result) and sends events through
// LetoJSBridge.subscribeHandler(event, data, pageId).
var LetoJSBridge = (function () {
    var callbacks = {}, handlers = {}, nextId = 1;
    return {
        invoke: function (event, params, callback) {
            var id = String(nextId++);
            callbacks[id] = callback;
            LetoJSCore.invokeHandler(event, JSON.stringify(params || {}), id);
        },
        invokeCallbackHandler: function (id, result) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) callback(result);
        },
        on: function (event, handler) { handlers[event] = handler; },
        subscribeHandler: function (event, data, pageId) {
            if (handlers[event]) handlers[event](data, pageId);
        }
    };
})();
