#!/usr/bin/env bash
# The start command (README, "Start"): builds, then runs the game shell under Robolectric
# (com.cocos.game.ShellRunner, a test-source class) with the stand-in of the SDK's server on this
# machine. Commands one a line on stdin; the SDK's own printouts go to target/shell-stderr.log.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/shell.classpath
# The surefire argLine's options: java.io open to Robolectric (the SDK saves pictures to the gallery),
# Robolectric's jars, the stand-in server's host names; then this script's arguments, settings of the
# JVM such as the stand-in's -Dq1.standin.config.<key>=<JSON value> (README, "Stand-in settings").
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/com/q1/standin/server/hosts \
    "$@" -cp "target/test-classes:target/classes:$(cat target/shell.classpath)" com.cocos.game.ShellRunner 2>target/shell-stderr.log
