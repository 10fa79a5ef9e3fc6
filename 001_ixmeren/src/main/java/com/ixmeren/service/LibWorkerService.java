package com.ixmeren.service;

/**
 * Declares two login checks that take pwd or pwdmd5 and return an int.
 */
public interface LibWorkerService {

	int checkWkrLogin(String workerId, String pwd);

	int checkWkrLoginMD5(String workerId, String pwdmd5);

}
