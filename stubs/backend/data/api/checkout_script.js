(function () {
  var field = document.querySelector('input[name="promo_code"]');
  var total = document.querySelector('[data-cart-total]');
  if (!field || !total) return;
  function read() { return parseFloat(total.textContent.replace(/[^0-9.]/g, '')); }
  window.initScan = function (codes) {
    var base = read(), best = null, bestTotal = base, i = 0;
    function next() {
      if (i >= codes.length) { android.onCodeScanComplete(best, base, best === null ? null : String(bestTotal)); return; }
      var code = codes[i++];
      android.onCodeCheck(code);
      field.value = code;
      field.form.dispatchEvent(new Event('submit', { cancelable: true }));
      setTimeout(function () { var t = read(); if (t < bestTotal) { best = code; bestTotal = t; } next(); }, 1500);
    }
    next();
  };
  android.onApplyPromoCodesDialogCanBeDisplayed();
})();
