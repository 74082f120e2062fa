/*
 * Builds a JavaScript snippet for a sign-in page, with the user's email and password set into it.
 * When run, the snippet waits for the email input, fills the email and password inputs, fires an
 * input event on each and clicks the submit button. It also waits for an error-message element
 * and, when one appears, passes a small JSON string to onReceiveValue on a JavaScript object named
 * android. Both values go through escapeForJs before String.format places them, in that order,
 * into the two double-quoted %s slots.
 */
package site.login;

import java.util.Arrays;

public final class LoginScriptBuilder {
    /**
     * Shared instance; the class keeps no state, so every call depends only on its two arguments.
     */
    public static final LoginScriptBuilder INSTANCE = new LoginScriptBuilder();

    /**
     * waitForElm in the script resolves at once if the selector already matches; otherwise a
     * MutationObserver on the document body resolves on the first change that makes it match, then
     * disconnects. The error listener is set before the login wait starts, so an error element
     * already on the page is also reported.
     */
    public final String buildLoginScript(String email, String password) {

        // The template has exactly two %s slots and no other % sign, so String.format takes the
        // escaped email first and the escaped password second.
        String result = String.format(
                "function waitForElm(root, selector) {\n"
                        + "    return new Promise(resolve => {\n"
                        + "        if (root.querySelector(selector)) {\n"
                        + "            return resolve(root.querySelector(selector));\n"
                        + "        }\n"
                        + "\n"
                        + "        const observer = new MutationObserver(mutations => {\n"
                        + "            if (root.querySelector(selector)) {\n"
                        + "                resolve(root.querySelector(selector));\n"
                        + "                observer.disconnect();\n"
                        + "            }\n"
                        + "        });\n"
                        + "\n"
                        + "        observer.observe(root.body, {\n"
                        + "            childList: true,\n"
                        + "            subtree: true\n"
                        + "        });\n"
                        + "    });\n"
                        + "};\n"
                        + "\n"
                        + "function continueWithLogin() {\n"
                        + "    setInputValue(\"input#SignIn-emailInput\", \"%s\");\n"
                        + "    setInputValue(\"input#SignIn-passwordInput\", \"%s\");\n"
                        + "    document.querySelector(\"button#SignIn-submitButton\").click();\n"
                        + "}\n"
                        + "\n"
                        + "function setInputValue(selector, value) {\n"
                        + "    var field = document.querySelector(selector);\n"
                        + "    field.value = value;\n"
                        + "    field.dispatchEvent(new Event('input', {\n"
                        + "        view: window,\n"
                        + "        bubbles: true,\n"
                        + "        cancelable: true\n"
                        + "    }));\n"
                        + "}\n"
                        + "\n"
                        + "function reportLoginError() {\n"
                        + "    console.log(`Reporting login error...`);\n"
                        + "    var result = `{\"script\": \"login_error\", \"json\": \"{}\"}`;\n"
                        + "    android.onReceiveValue(result);\n"
                        + "}\n"
                        + "\n"
                        + "function setErrorListener() {\n"
                        + "    waitForElm(document, \"div#SignIn-errorMessage\").then((e) => reportLoginError());\n"
                        + "}\n"
                        + "\n"
                        + "setErrorListener();\n"
                        + "waitForElm(document, \"input#SignIn-emailInput\").then((e) => continueWithLogin());",
                Arrays.copyOf(new Object[]{escapeForJs(email), escapeForJs(password)}, 2)
        );

        return result;
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal.
    private static String escapeForJs(String value) {
        // A null value passes through unescaped, and String.format then writes the four characters
        // null into the script.
        if (value == null) {
            return null;
        }
        // The capacity is only a starting size; every escaped character makes the output longer
        // than the input.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // Each backslash, double quote, single quote and backtick gets a leading backslash, so
            // a"b becomes a\"b and cannot end the surrounding literal early.
            if (ch == '\\' || ch == '"' || ch == '\'' || ch == '`') {
                escaped.append('\\').append(ch);
            } else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                escaped.append(String.format("\\u%04x", (int) ch));
            } else {
                escaped.append(ch);
            }
        }
        return escaped.toString();
    }

}
