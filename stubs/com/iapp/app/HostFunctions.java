// Stand-in for the app's script runtime (not held by this project): the class whose host
// functions ResourceHelper.invokeHostMethod calls by name. The runtime's functions are not here.
package com.iapp.app;

public class HostFunctions {
}
