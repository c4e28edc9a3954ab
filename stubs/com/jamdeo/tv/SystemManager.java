// Stand-in for the Jamdeo (Hisense) TV SystemManager; the project only holds a reference to it.
package com.jamdeo.tv;

public class SystemManager {
}
