/*
 * Use case type with no members, usable wherever an IUseCase is expected.
 */
package com.q1.sdk.user.usecase;

import com.q1.sdk.common.usecase.interf.IUseCase;

public class EmptyAccountUseCase implements IUseCase {

}
