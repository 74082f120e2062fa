/*
 * Builds JavaScript source that drives a web page: one script signs in with the given credentials,
 * and the other clips a list of coupons one at a time. Both scripts are format templates filled by
 * String.format. Both send results back by calling onReceiveValue on a page-level android object,
 * passing a JSON string whose script field names the event. Credentials go through escapeJsString
 * before insertion, so quotes, backslashes and line breaks in them stay inside the string literal
 * they land in.
 */
package app.cvs.scripts;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ScriptBuilder {
    public static final ScriptBuilder INSTANCE = new ScriptBuilder();

    /**
     * The first %s receives the escaped email and the second the escaped password, in that order.
     * Once the email field exists, the page script fills it and clicks continue. When the password
     * field appears it waits 2500 ms, fills that field, clicks the first button whose text
     * contains Sign, and 2000 ms later starts watching for an error banner, which reports
     * login_error. Each field value is followed by a bubbling input event so the page's own
     * handlers see the change.
     */
    public final String buildLoginScript(String email, String password) {
        // An error listener is also armed 2000 ms after the script starts, so a banner shown
        // during the email step is reported as well.
        String script = String.format("function waitForElm(root, selector) {\n    return new Promise(resolve => {\n        if (root.querySelector(selector)) {\n            return resolve(root.querySelector(selector));\n        }\n\n        const observer = new MutationObserver(mutations => {\n            if (root.querySelector(selector)) {\n                resolve(root.querySelector(selector));\n                observer.disconnect();\n            }\n        });\n\n        observer.observe(root.body, {\n            childList: true,\n            subtree: true\n        });\n    });\n};\n\nfunction reportLoginError() {\n    var result = `{\"script\": \"login_error\", \"json\": \"{}\"}`;\n    android.onReceiveValue(result);\n}\nfunction continueWithEmail() {\n    var emailField = document.querySelector(\"#emailField\");\n    emailField.value = \"%s\";\n    emailField.dispatchEvent(new Event('input', {\n        view: window,\n        bubbles: true,\n        cancelable: true\n    }));\n    document.querySelector(\".continue-button\").click();\n}" + "function finishLogin() {\n    var passwordField = document.querySelector(\"#cvs-password-field-input\");\n    passwordField.value = \"%s\";\n    passwordField.dispatchEvent(new Event('input', {\n        view: window,\n        bubbles: true,\n        cancelable: true\n    }));\n    document.evaluate(\"//button[contains(., 'Sign')]\", document, null, XPathResult.ANY_TYPE, null).iterateNext().click();\n    setTimeout(setErrorListener, 2000);\n}\nfunction setErrorListener() {\n    waitForElm(document, \"#errorBanner\").then((e) => reportLoginError());\n}\n" + "waitForElm(document, \"#cvs-password-field-input\").then((e) => setTimeout(finishLogin, 2500));\nwaitForElm(document, \"#emailField\").then((e) => continueWithEmail());\nsetTimeout(setErrorListener, 2000);\n", Arrays.copyOf(new Object[]{escapeJsString(email), escapeJsString(password)}, 2));
        return script;
    }

    /**
     * The ids are joined with ", " with no limit (-1) into the array literal, so ids 101 and 202
     * give var productIds = [101, 202]. The ids are written as raw JavaScript and are not quoted.
     * Inner detail JSON is built with backslash-escaped quotes, so it can sit as a string value
     * inside the outer json field.
     */
    public final String buildClipScript(List productIds) {
        // clipNext advances currIdx and, once it passes the last id, reports
        // weekly_ad_clip_completed; an empty list reports this at once. For each id, the coupon
        // link in the main frame is clicked and its details are read 4000 ms later. Then the clip
        // button is clicked. When the clipped label appears, the details pane is closed, and 2500
        // ms later the details are reported and the next id starts. Missing details or a missing
        // clip button skip to the next id after 1500 ms.
        String script = String.format("var productIds = [%s];\nvar currIdx = -1;\nfunction waitForElm(root, selector) {\n    return new Promise(resolve => {\n        if (root.querySelector(selector)) {\n            return resolve(root.querySelector(selector));\n        }\n        const observer = new MutationObserver(mutations => {\n            if (root.querySelector(selector)) {\n                resolve(root.querySelector(selector));\n                observer.disconnect();\n            }\n        });\n        observer.observe(root.body, {\n            childList: true,\n            subtree: true\n        });\n    });\n};\nfunction clipNextWithTimeout() {\n    setTimeout(function () { clipNext(); }, 1500);\n}\nfunction clipNext() {\n    currIdx++;\n    if (productIds.length <= currIdx) {\n        reportFinished();\n        return;\n    }\n    var nextIds = productIds[currIdx];\n    openDetailsAndClip(nextIds);\n}\nfunction closeDetails() {\n    var body = ((((document.querySelector(\"iframe.navigationsframe\")||{}).contentWindow||{}).document||{}).body||null);\n    if (!body || body === null) {\n        console.error(`Cannot close details as body is null`);\n        return;\n    }\n    var closeButton = body.querySelector(\"button.close-button\");\n    if (!closeButton || closeButton === null) {\n        console.error(`Cannot close details as close button is null`);\n        return;\n    }\n    closeButton.click();\n}\nfunction getMainFrameWithLog() {\n    var mainFrame = document.querySelector(\"iframe.mainframe\").contentWindow.document.body;\n    if (!mainFrame || mainFrame === null) {\n        console.error(`Cannot retrieve main frame`);\n        return null;\n    }\n    return mainFrame;\n}\nfunction reportCouponFailedToLoad(productId) {\n    console.log(`Reporting coupon failed to load: ${productId}`);" + "    var json = `{ \\\\\"productId\\\\\": ${productId} }`;\n    var result = `{\"script\": \"weekly_ad_failed_to_load\", \"json\": \"${json}\"}`;\n    android.onReceiveValue(result);\n}\nfunction openDetailsAndClip(productId) {\n    var mainFrame = getMainFrameWithLog();\n    if (!mainFrame || mainFrame === null) {\n        return;\n    }\n    var coupon = mainFrame.querySelector(`a[data-product-id='${productId}']`);\n    if (!coupon || coupon === null) {\n        console.error(`Cannot open details for ${productId}, since coupon is missing`);\n        reportCouponFailedToLoad(productId);\n        return;\n    }\n    coupon.click();\n    setTimeout(function () {\n        var json = retrieveDetails(productId);\n        if (json === null) {\n            console.error(`Couldn't clip coupon ${productId}, since details retrieved is empty. Proceeding with next coupon...`);\n            clipNextWithTimeout();\n            return;\n        }\n        var clipButton = mainFrame.querySelector(\"flipp-coupon\").querySelector(\"button.coupon-btn\");\n        if (!clipButton || clipButton === null) {\n            console.error(`Couldn't clip coupon ${productId}, since clip button is null. Proceeding with next coupon...`);\n            clipNextWithTimeout();\n            return;\n        }\n" + "        clipButton.click();" + "        waitForElm(document.querySelector(\"iframe.mainframe\").contentWindow.document, \"flipp-translation[key='clipped']\")\n            .then((e) => {\n                closeDetails();\n                setTimeout(function () { reportClipped(json); }, 2500);\n            });\n    }, 4000);\n}\nfunction reportClipped(json) {\n    console.log(`New coupon clipped`);\n    android.onReceiveValue(json);\n    clipNext();\n}\nfunction reportFinished() {\n    console.log(\"All clipped\");\n    var result = `{\"script\": \"weekly_ad_clip_completed\", \"json\": \"{}\"}`;\n    android.onReceiveValue(result);\n}\nfunction retrieveDetails(productId) {\n    var mainFrame = getMainFrameWithLog();\n    if (!mainFrame || mainFrame === null) {\n        return null;\n    }\n    var coupon = mainFrame.querySelector(\"flipp-coupon\");\n    if (!coupon || coupon === null) {\n        console.error(`Cannot retrieve coupon details for ${productId} since coupon object is missing`);\n        return null;\n    }\n    var imageObj = mainFrame.querySelector(\"div.flipp-media-view > flipp-media > img\");\n    var image = \"\";\n    if (imageObj) {\n        image = imageObj.getAttribute(\"src\");\n    } else {\n        console.error(`Cannot retrieve image url for ${productId} since image object is missing`);\n    }" + "    var savingsTitle = coupon.querySelector(\".coupon-sale-story\").textContent;\n    var brandName = coupon.querySelector(\".coupon-brand-name\").textContent;\n    var savingsText = coupon.querySelector(\".coupon-promotion\").textContent;\n    var validDate = coupon.querySelector(\".coupon-validity\").textContent;\n    var json = `{\\\\\"productId\\\\\": \\\\\"${productId}\\\\\", \\\\\"image\\\\\": \\\\\"${image}\\\\\", \\\\\"savingsTitle\\\\\": \\\\\"${savingsTitle}\\\\\", \\\\\"brandName\\\\\": \\\\\"${brandName}\\\\\", \\\\\"savingsText\\\\\": \\\\\"${savingsText}\\\\\", \\\\\"validDate\\\\\": \\\\\"${validDate}\\\\\"}`;\n    var result = `{\"script\": \"weekly_ad_clipped_next\", \"json\": \"${json}\"}`;\n    return result;\n}\nclipNext();", Arrays.copyOf(new Object[]{CollectionsKt.joinToString(productIds, ", ", "", "", -1, "...", null)}, 1));
        return script;
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        // A null value is returned as null rather than escaped.
        if (value == null) {
            return null;
        }
        // The buffer is presized to the input length because escaping only ever makes the output
        // longer.
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // A backslash is doubled so it cannot combine with the character after it. Both quote
            // kinds are escaped so the result fits either delimiter; for example, a"b becomes
            // a\"b.
            switch (ch) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                default:
                    if (ch < 0x20) {
                        builder.append(String.format("\\u%04x", (int) ch));
                    } else {
                        builder.append(ch);
                    }
                    break;
            }
        }
        return builder.toString();
    }
}
