// Stand-in for the Hisense cloud SDK's basic service (named as the callers name it); the project only holds it.
package com.zalmevik.hitv.hicloud.service;

public class b {
}
