// Stand-in for the Cocos engine's JS bridge: no JS runs here, so the script the game would
// receive is printed on standard output.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        System.out.println(value);
        return 0;
    }
}
