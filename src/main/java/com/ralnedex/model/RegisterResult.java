package com.ralnedex.model;

/** The register call's answer: ret, msg, apiKey and apiPassword, as ApiResponse holds them. */
public class RegisterResult extends ApiResponse {
}
