package com.dalranor.cycling.pojo;

/**
 * Carries the updated User as the payload of the Result envelope.
 */
public class UpdateUserResult extends Result{

    public User result;

}
